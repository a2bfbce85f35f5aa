// Stand-in for the sliding root menu library's builder (not served): it moves the activity's
// content into a lib.sliding.nav.MenuHost beside the menu layout and joins the app's drawer parts.
package b.h.a;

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

import lib.sliding.nav.MenuHost;

public class c_2 {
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

    public c_2(Activity activity) {
        this.activity = activity;
    }

    /** How far the content is dragged to open the menu, in dp. */
    public c_2 i(int dp) {
        dragDistanceDp = dp;
        return this;
    }

    /** The content's scale when the menu is open. */
    public c_2 o(float scale) {
        rootScale = scale;
        return this;
    }

    /** The content's elevation when the menu is open, in dp. */
    public c_2 m(int dp) {
        rootElevationDp = dp;
        return this;
    }

    /** The content's downward translation when the menu is open, in dp. */
    public c_2 p(int dp) {
        rootTranslationYDp = dp;
        return this;
    }

    /** The toolbar whose navigation button toggles the menu. */
    public c_2 s(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** Whether the menu is open at the first start. */
    public c_2 l(boolean opened) {
        startOpened = opened;
        return this;
    }

    /** Whether the content takes taps while the menu is open. */
    public c_2 h(boolean clickable) {
        contentClickable = clickable;
        return this;
    }

    /** The activity's saved state: when there is one, the menu comes back as it was left. */
    public c_2 r(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        return this;
    }

    public c_2 k(int layout) {
        menuLayout = layout;
        return this;
    }

    public b_2 g() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        MenuHost host = new MenuHost(activity);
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
