/*
 * Forwards slide and state callbacks to a standard DrawerLayout listener and passes the same
 * drawerView every time. Code written against DrawerLayout events can therefore follow this
 * drawer.
 */
package app.drawer.view;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.callback.SlideListener;
import app.drawer.callback.StateListener;

public class DrawerListenerAdapter implements SlideListener, StateListener {
  public DrawerLayout.DrawerListener listener;
  public View drawerView;

  public DrawerListenerAdapter(DrawerLayout.DrawerListener listener, View drawerView) {
    this.listener = listener;
    this.drawerView = drawerView;
  }

  @Override public void onSlide(float slideOffset) {
    listener.onDrawerSlide(drawerView, slideOffset);
  }

  @Override public void onSettled(boolean isOpened) {
    if (isOpened) {
      listener.onDrawerOpened(drawerView);
    } else {
      listener.onDrawerClosed(drawerView);
    }
    // Each settle, whether open or closed, is followed by an idle state report.
    listener.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
  }

  @Override public void onDragStarted() {
    // The start of a drag is reported as the dragging state.
    listener.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
  }
}
