/*
 * Linear interpolation: an a of 0 gives v0, 1 gives v1 and 0.5 the midpoint.
 */
package app.drawer.view;

public abstract class Interpolations {
  public static float lerp(float a, float v0, float v1) {
    return v0 + a * (v1 - v0);
  }
}
