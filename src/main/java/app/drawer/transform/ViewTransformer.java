/*
 * Adjusts a view's properties for a given drawer slide offset.
 */
package app.drawer.transform;

import android.view.View;

public interface ViewTransformer {
  void transform(float slideOffset, View view);
}
