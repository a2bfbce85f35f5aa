package hd.uhd.best.quality.wallpaper.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageUrlSettings;
import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.Activity.FullimageActivity;
import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

/**
 * Binds saved items. wallpaperType is read at bind time, so all rows follow its current value.
 */
public class FevoriteListAdapter extends RecyclerView.Adapter<FevoriteListAdapter.myViewHolder> {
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

        // "ImageWallpaper" loads getUrlsKey. Any other value is treated as live and uses
        // getThumbnailSize.
        if (AppConfig.wallpaperType.equals("ImageWallpaper")) {
            b.a.a.b_2.t(context).p(fImgUrl.get(position).getUrlsKey()).P(R.drawable.ic_baseline_download_24).o0(holder.favoriteImages);
            holder.setIsRecyclable(true);
            holder.favoriteImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These static values must be set before startActivity, because the
                    // full-screen slider reads them. isFavoriteOpen = true disables the ad slots
                    // in FullImageSliderAdapter.
                    AppConfig.imageType = "normal";
                    AppConfig.isFavoriteOpen = true;
                    Intent intent = new Intent(context, FullimageActivity.class);
                    // The adapter's own list reference is shared, not copied, so later changes to
                    // it show up in the full-screen list.
                    AppConfig.fullImageList = fImgUrl;
                    intent.putExtra("imagePosition", position);
                    intent.putExtra("regular", fImgUrl.get(position).getUrlsKey());
                    context.startActivity(intent);
                }
            });

        } else {
            b.a.a.b_2.t(context).p(fImgUrl.get(position).getThumbnailSize()).P(R.drawable.ic_baseline_download_24).o0(holder.favoriteImages);
            holder.setIsRecyclable(true);
            holder.favoriteImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.imageType = "live";
                    AppConfig.isFavoriteOpen = true;
                    AppConfig.livePosition = position;
                    Intent intent = new Intent(context, FullimageActivity.class);
                    AppConfig.fullImageList = fImgUrl;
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
