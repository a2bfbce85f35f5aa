/*
 * Scales a view uniformly as the drawer slides.
 */
package app.drawer.transform;

import android.view.View;

import app.drawer.view.Interpolations;

public class ScaleTransformer implements ViewTransformer {
  public final float maxScale;

  public ScaleTransformer(float maxScale) {
    this.maxScale = maxScale;
  }


  @Override public void transform(float slideOffset, View view) {
    // Offset 0 gives 1 and offset 1 gives maxScale; with maxScale 0.6, offset 0.5 yields 0.8.
    float scale =  Interpolations.lerp(slideOffset, 1, maxScale);
    view.setScaleX(scale);
    view.setScaleY(scale);
  }
}
