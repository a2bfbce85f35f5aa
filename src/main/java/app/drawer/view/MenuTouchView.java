/*
 * Plain view that hands every touch event to the host layout, and the host decides whether the
 * event is consumed.
 */
package app.drawer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;

public class MenuTouchView extends View {

  public SlidingRootNavLayout menuHost;

  public MenuTouchView(Context context) {
    super(context);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override public boolean onTouchEvent(MotionEvent event) {
    // setMenuHost must run before any touch arrives, because menuHost is used here without a null
    // check.
    return menuHost.handleTouch();
  }

  public void setMenuHost(SlidingRootNavLayout menuHost) {
    this.menuHost = menuHost;
  }
}
