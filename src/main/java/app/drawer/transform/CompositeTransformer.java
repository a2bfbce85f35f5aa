/*
 * Applies each transformer in the list to the same view, in list order, so a later one overrides
 * any property an earlier one also set.
 */
package app.drawer.transform;

import android.view.View;

import java.util.List;

public class CompositeTransformer implements ViewTransformer {
  public List<ViewTransformer> transformers;

  public CompositeTransformer(List<ViewTransformer> transformers) {
    this.transformers = transformers;
  }

  @Override public void transform(float slideOffset, View view) {
    for (ViewTransformer transformer : transformers) {
      transformer.transform(slideOffset, view);
    }
  }

}
