/*
 * Base for a drawer menu entry: subclasses build and fill their own holder, and bind reads the
 * shared selected flag, which chainable setSelected sets.
 */
package app.drawer.item;

import android.view.ViewGroup;

import hd.uhd.best.quality.wallpaper.Sliding_Root_Nav.DrawerAdepter;

public abstract class DrawerItem<T extends DrawerAdepter.ItemHolder> {

  public boolean selected;

  abstract public void bind(T holder);

  abstract public T createViewHolder(ViewGroup parent);

  public boolean isSelected() {
    return selected;
  }

  public boolean isClickable() {
    return true;
  }

  public DrawerItem<T> setSelected(boolean selected) {
    this.selected = selected;
    return this;
  }
}
