/*
 * Drawer entry that shows an icon beside a title. createViewHolder inflates the row layout and
 * keeps its two views in ViewHolder, then bind fills them and tints the icon by selection. Colors
 * are set through chainable setters, which must run before bind for the tint to use them.
 */
package app.drawer.item;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hd.uhd.best.quality.wallpaper.R;
import hd.uhd.best.quality.wallpaper.Sliding_Root_Nav.DrawerAdepter;

public class IconTextItem extends DrawerItem<IconTextItem.ViewHolder> {

  public final Drawable icon;
  public final String title;

  /**
   * Both tint colors are plain ints and stay 0 until their setters are called.
   */
  public int activeColor;
  public int inactiveColor;

  public IconTextItem(Drawable icon, String title) {
    this.icon = icon;
    this.title = title;
  }

  @Override public void bind(ViewHolder holder) {
    ViewHolder.getTitleView(holder).setText(title);
    ViewHolder.getIconView(holder).setImageDrawable(icon);
    // The tint is chosen on every bind, so toggling selected and binding again swaps between the
    // two colors.
    ViewHolder.getIconView(holder).setColorFilter(selected ? activeColor : inactiveColor);
  }

  @Override public ViewHolder createViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false, so the row comes back unattached and parent only supplies its layout
    // params.
    View view = inflater.inflate(R.layout.item_icon_text, parent, false);
    return new ViewHolder(view);
  }

  public IconTextItem setInactiveColor(int inactiveColor) {
    this.inactiveColor = inactiveColor;
    return this;
  }

  public IconTextItem setActiveColor(int activeColor) {
    this.activeColor = activeColor;
    return this;
  }

  public IconTextItem setSpacing(int spacing) {
    return this;
  }

  public IconTextItem setMinHeight(int minHeight) {
    return this;
  }

  public static class ViewHolder extends DrawerAdepter.ItemHolder {
    public TextView title;
    public ImageView icon;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.icon);
      title = itemView.findViewById(R.id.title);
    }

    public static TextView getTitleView(ViewHolder holder) {
      return holder.title;
    }

    public static ImageView getIconView(ViewHolder holder) {
      return holder.icon;
    }
  }

}
