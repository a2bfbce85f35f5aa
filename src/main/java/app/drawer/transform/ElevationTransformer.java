/*
 * Raises a view's elevation linearly with the slide offset, from 0 up to maxElevation.
 */
package app.drawer.transform;

import android.os.Build;
import android.view.View;

import app.drawer.view.Interpolations;

public class ElevationTransformer implements ViewTransformer {
  public final float maxElevation;

  public ElevationTransformer(float maxElevation) {
    this.maxElevation = maxElevation;
  }


  @Override public void transform(float slideOffset, View view) {
    // setElevation exists only from Lollipop on, so on older versions this method does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      view.setElevation(Interpolations.lerp(slideOffset, 0, maxElevation));
    }

  }
}
