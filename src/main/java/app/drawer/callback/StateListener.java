/*
 * Notified when a drag begins and when the drawer comes to rest.
 */
package app.drawer.callback;

public interface StateListener {
  void onDragStarted();
  void onSettled(boolean isOpened);
}
