/*
 * Shows a list of DrawerItem rows and keeps at most one of them selected after each tap. Each item
 * creates and binds its own holder; a tap runs setselected, which moves the selection, rebinds the
 * rows that changed and then reports the position to the listener if one is set.
 */
package hd.uhd.best.quality.wallpaper.Sliding_Root_Nav;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.item.DrawerItem;

import java.util.List;

/**
 * The drawer menu's rows. Each position has its own view type, so every item builds its own
 * holder.
 */
public class DrawerAdepter extends RecyclerView.Adapter<DrawerAdepter.ItemHolder> {

    public List<DrawerItem> items;
    public OnItemSelectedListener listener;

    public DrawerAdepter(List<DrawerItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type lets onCreateViewHolder index items with it, so
        // no holder is reused for a different position.
        return position;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return items.get(viewType).createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        items.get(position).bind(holder);
        // The position is read when the click happens, not captured at bind time, so it stays
        // right if rows move after binding.
        holder.itemView.setOnClickListener(v -> setselected(holder.getAdapterPosition()));
    }

    /**
     * Only a clickable item is selected. The one selected before is unselected, both are bound
     * again, and the listener is told.
     */
    public void setselected(int position) {
        DrawerItem item = items.get(position);
        if (!item.isClickable()) {
            return;
        }
        // Every selected row is cleared, not just the first. Example: row 1 selected, tap on row
        // 3: row 1 is unselected and rebound, row 3 selected and rebound, listener gets 3. Tapping
        // the selected row clears and reselects it, and the listener still fires.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                items.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
        item.setSelected(true);
        notifyItemChanged(position);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
