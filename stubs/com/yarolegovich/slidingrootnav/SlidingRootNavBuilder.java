// Stand-in for the sliding root menu library's builder (not served): it moves the activity's
// content into a SlidingRootNavLayout beside the menu layout and joins the app's drawer parts.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.transform.CompositeTransformer;
import app.drawer.transform.ElevationTransformer;
import app.drawer.transform.ScaleTransformer;
import app.drawer.transform.TranslationYTransformer;
import app.drawer.view.DrawerListenerAdapter;
import app.drawer.view.MenuTouchView;

import java.util.Arrays;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private int dragDistanceDp = 180;
    private float rootScale = 1f;
    private int rootElevationDp;
    private int rootTranslationYDp;
    private Toolbar toolbar;
    private boolean startOpened;
    private boolean contentClickable = true;
    private Bundle savedState;
    private int menuLayout;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /** How far the content is dragged to open the menu, in dp. */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistanceDp = dp;
        return this;
    }

    /** The content's scale when the menu is open. */
    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootScale = scale;
        return this;
    }

    /** The content's elevation when the menu is open, in dp. */
    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        rootElevationDp = dp;
        return this;
    }

    /** The content's downward translation when the menu is open, in dp. */
    public SlidingRootNavBuilder withRootViewYTranslation(int dp) {
        rootTranslationYDp = dp;
        return this;
    }

    /** The toolbar whose navigation button toggles the menu. */
    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** Whether the menu is open at the first start. */
    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        startOpened = opened;
        return this;
    }

    /** Whether the content takes taps while the menu is open. */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickable = clickable;
        return this;
    }

    /** The activity's saved state: when there is one, the menu comes back as it was left. */
    public SlidingRootNavBuilder withSavedState(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) {
        menuLayout = layout;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        SlidingRootNavLayout host = new SlidingRootNavLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayout, host, false);
        MenuTouchView blocker = new MenuTouchView(activity);
        blocker.setMenuHost(host);
        float density = activity.getResources().getDisplayMetrics().density;
        host.setViews(menu, content, contentClickable ? null : blocker, dragDistanceDp * density,
                new CompositeTransformer(Arrays.asList(
                        new ScaleTransformer(rootScale),
                        new ElevationTransformer(rootElevationDp * density),
                        new TranslationYTransformer(rootTranslationYDp * density))));
        contentParent.addView(host);

        if (toolbar != null) {
            // The toggle draws the menu icon and follows the slide; the DrawerLayout is never shown.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, new DrawerLayout(activity), toolbar, 0, 0);
            DrawerListenerAdapter listener = new DrawerListenerAdapter(toggle, menu);
            host.slideListeners.add(listener);
            host.stateListeners.add(listener);
            toolbar.setNavigationOnClickListener(v -> host.toggle());
            toggle.syncState();
        }
        host.setProgress(savedState == null && startOpened ? 1 : 0);
        return host;
    }
}
