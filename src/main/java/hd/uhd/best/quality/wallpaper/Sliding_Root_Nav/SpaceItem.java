/*
 * Defines a drawer entry that shows only blank vertical space and cannot be clicked. The height is
 * given in dp and converted to pixels when the holder is created. bind does nothing, since the
 * view has no content.
 */
package hd.uhd.best.quality.wallpaper.Sliding_Root_Nav;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.drawer.item.DrawerItem;

public class SpaceItem extends DrawerItem<SpaceItem.ViewHolder> {

    public int spaceHeight;

    public SpaceItem(int spaceHeight) {
        this.spaceHeight = spaceHeight;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup viewGroup) {
        final Context ctx = viewGroup.getContext();
        View view = new View(ctx);
        // The dp value is scaled by screen density and then truncated. For example, 15 at density
        // 1.5 gives 22.5, which becomes 22 px.
        int pixelHight = (int) (spaceHeight * ctx.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixelHight));
        return new ViewHolder(view);
    }

    @Override
    public void bind(ViewHolder viewHolder) {

    }

    @Override
    public boolean isClickable() {
        return false;
    }

    public class ViewHolder extends DrawerAdepter.ItemHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
