/*
 * Shows saved wallpapers as a list of thumbnails and opens FullimageActivity when one is tapped. A
 * tap hands off through AppConfig globals as well as intent extras: the list reference, the
 * wallpaper kind and the favorites flag. FullImageSliderAdapter reads these globals to lay out its
 * pages.
 */
package hd.uhd.best.quality.wallpaper.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.ImageUrlSettings;
import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.Activity.FullimageActivity;
import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

/**
 * Binds saved items. wallType is read at bind time, so all rows follow its current value.
 */
public class FevoriteListAdapter extends RecyclerView.Adapter<FevoriteListAdapter.myViewHolder> {
    /**
     * Assigned to AppConfig.wallpaperList by reference on tap, so the full-screen view works on
     * this same list object.
     */
    public ArrayList<ImageUrlSettings> fImgUrl;
    public Context context;

    public FevoriteListAdapter(Context context, ArrayList<ImageUrlSettings> fImgUrl) {
        this.context = context;
        this.fImgUrl = fImgUrl;
    }

    @Override
    public int getItemCount() {
        return fImgUrl.size();
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {

        // Image wallpapers use getUrlsKey both for the thumbnail and for the full view; the live
        // branch uses getThumbnailSize instead.
        if (AppConfig.wallType.equals("ImageWallpaper")) {
            Glide.with(context).load(fImgUrl.get(position).getUrlsKey()).placeholder(R.drawable.ic_baseline_download_24).into(holder.favoriteImages);
            holder.setIsRecyclable(true);
            holder.favoriteImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.wallpaperType = "normal";
                    // With isFavoriteOpen true, FullImageSliderAdapter puts no ad pages between
                    // the wallpapers.
                    AppConfig.isFavoriteOpen = true;
                    Intent intent = new Intent(context, FullimageActivity.class);
                    AppConfig.wallpaperList = fImgUrl;
                    // The position captured at bind time tells the full-screen view which list
                    // entry to open first.
                    intent.putExtra("imagePosition", position);
                    intent.putExtra("regular", fImgUrl.get(position).getUrlsKey());
                    context.startActivity(intent);
                }
            });

        } else {
            Glide.with(context).load(fImgUrl.get(position).getThumbnailSize()).placeholder(R.drawable.ic_baseline_download_24).into(holder.favoriteImages);
            holder.setIsRecyclable(true);
            holder.favoriteImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.wallpaperType = "live";
                    AppConfig.isFavoriteOpen = true;
                    // Only the live branch also records selectedPosition in AppConfig.
                    AppConfig.selectedPosition = position;
                    Intent intent = new Intent(context, FullimageActivity.class);
                    AppConfig.wallpaperList = fImgUrl;
                    intent.putExtra("imagePosition", position);
                    intent.putExtra("regular", fImgUrl.get(position).getThumbnailSize());
                    context.startActivity(intent);

                }
            });


        }
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params, with attachToRoot false, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_wise, parent, false);
        return new myViewHolder(view);
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        public ImageView favoriteImages;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            favoriteImages = itemView.findViewById(R.id.ivBrandSingleItem);
        }
    }
}
