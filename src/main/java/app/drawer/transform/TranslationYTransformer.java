/*
 * Shifts a view vertically in proportion to the slide offset.
 */
package app.drawer.transform;

import android.view.View;

import app.drawer.view.Interpolations;

public class TranslationYTransformer implements ViewTransformer {
  public final float maxTranslation;

  public TranslationYTransformer(float maxTranslation) {
    this.maxTranslation = maxTranslation;
  }

  @Override public void transform(float slideOffset, View view) {
    // With maxTranslation 100, offset 0 leaves the view in place and offset 0.25 moves it 25
    // pixels down.
    view.setTranslationY(Interpolations.lerp(slideOffset, 0, maxTranslation));
  }
}
