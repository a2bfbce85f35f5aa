// Stand-in for the sliding root menu library's layout (not served): the menu lies behind the
// content, which is dragged, or moved by the toggle, to the side and transformed as it goes.
package com.yarolegovich.slidingrootnav;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.drawer.callback.SlideListener;
import app.drawer.callback.StateListener;
import app.drawer.transform.ViewTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * The content here only ever slides rightward to uncover a menu on its left, whereas the library
 * can also slide it leftward through its gravity setting.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    public final List<SlideListener> slideListeners = new ArrayList<>();
    public final List<StateListener> stateListeners = new ArrayList<>();
    private View menu, content, blocker;
    private float maxDrag;
    private ViewTransformer transformer;
    private float progress;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX, downY, downProgress;
    private boolean dragging;
    private int lastAction;

    public SlidingRootNavLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed id lets the window save and restore whether the menu is open.
        setId(0x00fe0001);
    }

    /**
     * blocker, when given, lies over the content and takes its touches while the menu is open.
     */
    public void setViews(View menu, View content, View blocker, float maxDrag, ViewTransformer transformer) {
        this.menu = menu;
        this.content = content;
        this.blocker = blocker;
        this.maxDrag = maxDrag;
        this.transformer = transformer;
        addView(menu);
        addView(content);
        if (blocker != null) {
            addView(blocker);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        menu.setVisibility(progress > 0 ? VISIBLE : INVISIBLE);
        move(content);
        if (blocker != null) {
            move(blocker);
            blocker.setVisibility(progress > 0 ? VISIBLE : GONE);
        }
        for (SlideListener listener : slideListeners) {
            listener.onSlide(progress);
        }
    }

    private void move(View view) {
        view.setTranslationX(progress * maxDrag);
        transformer.transform(progress, view);
    }

    @Override
    public void closeMenu() {
        animateTo(0);
    }

    public void toggle() {
        animateTo(progress > 0 ? 0 : 1);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (progress == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target).setDuration(200);
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    for (StateListener listener : stateListeners) {
                        listener.onSettled(target == 1);
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Called for each touch on the blocker: a tap on the content while the menu is open closes it,
     * and no touch reaches the content.
     */
    public boolean handleTouch() {
        if (lastAction == MotionEvent.ACTION_UP && progress > 0) {
            closeMenu();
        }
        return progress > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        lastAction = event.getActionMasked();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /**
     * A sideways move past the touch slop drags the content; on release it settles open or closed,
     * whichever is nearer.
     */
    private boolean drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downProgress = progress;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    for (StateListener listener : stateListeners) {
                        listener.onDragStarted();
                    }
                }
                if (dragging) {
                    setProgress(Math.max(0, Math.min(1, downProgress + dx / maxDrag)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The end state is chosen by distance alone, so a quick, short fling still
                    // springs back; the library also settles open or closed by the fling's
                    // velocity.
                    animateTo(progress > 0.5f ? 1 : 0);
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putBoolean("opened", progress > 0.5f);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setProgress(bundle.getBoolean("opened") ? 1 : 0);
    }
}
