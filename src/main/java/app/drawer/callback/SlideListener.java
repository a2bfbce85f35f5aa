/*
 * Receives the drawer's current slide offset each time it moves.
 */
package app.drawer.callback;

public interface SlideListener {
  void onSlide(float slideOffset);
}
