/*
 * Shows the images of one category in a grid and interleaves native ad rows at positions chosen by
 * getItemViewType. The wall string picks the mode: normal loads full image URLs and puts an ad at
 * every fourteenth position, while any other value loads thumbnails and puts one at every
 * thirteenth. Tapping an image stores the whole list in the static AppConfig.wallpaperList, opens
 * FullimageActivity with the tapped position and URL, then tries to show an interstitial. The
 * constructor starts loading that interstitial, and getInterstitial loads it again after a
 * dismissal or whenever a show cannot happen.
 */
package hd.uhd.best.quality.wallpaper.Adapter;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostAdListener;
import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.android.material.card.MaterialCardView;

import app.storage.AppConfig;
import app.model.ImageUrlSettings;

import hd.uhd.best.quality.wallpaper.Activity.FullimageActivity;
import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

public class SecondCategoryAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed directly by adapter position. No entries are inserted for ads, so the entry at an ad
     * position is not bound as an image.
     */
    public ArrayList<ImageUrlSettings> category;
    public Context context;
    /**
     * Only the exact string normal selects normal mode; any other value, including live, takes the
     * thumbnail path.
     */
    public String wall;
    private static final String TAG = SecondCategoryAdaptar.class.getSimpleName() + "-->";


    public AdMostInterstitial interstitial;

    /**
     * getInterstitial casts context to Activity during construction, so building this adapter
     * needs an Activity despite the parameter name.
     */
    public SecondCategoryAdaptar(Context applicationContext, ArrayList<ImageUrlSettings> list, String getimage) {
        this.category = list;
        this.context = applicationContext;
        this.wall = getimage;


        getInterstitial();

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType 1 is an ad row; every other code gets an image card.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_native_ads_top, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_category_card_child, parent, false);
            return new ViewHolder(view);

        }


    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Normal mode uses getUrlsKey for both the preview and the URL passed on, while the
            // other branch uses getThumbnailSize for both.
            if (wall.equals("normal")) {
                Glide.with(context).load(category.get(position).getUrlsKey()).placeholder(R.drawable.appicon).into(viewHolder.category_item_image);
                viewHolder.setIsRecyclable(true);
                viewHolder.category_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AppConfig.wallpaperType = "normal";

                        Intent intent = new Intent(context, FullimageActivity.class);

                        // The whole list is shared through a static field so the next screen can
                        // page through it, starting at imagePosition.
                        AppConfig.wallpaperList = category;

                        intent.putExtra("imagePosition", position);
                        intent.putExtra("regular", category.get(position).getUrlsKey());
                        context.startActivity(intent);
                        showInterstitialAd();
                    }
                });
            } else {
                Glide.with(context).load(category.get(position).getThumbnailSize()).placeholder(R.drawable.appicon).into(viewHolder.category_item_image);
                viewHolder.setIsRecyclable(true);
                viewHolder.category_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AppConfig.wallpaperType = "live";

                        Intent intent = new Intent(context, FullimageActivity.class);

                        AppConfig.wallpaperList = category;
                        // Only the live branch also stores the position in
                        // AppConfig.selectedPosition; the normal branch passes it only as an
                        // extra.
                        AppConfig.selectedPosition = position;

                        intent.putExtra("imagePosition", position);
                        intent.putExtra("regular", category.get(position).getThumbnailSize());
                        context.startActivity(intent);
                        showInterstitialAd();
                    }
                });
            }

        } else {
            try {
                final AdViewHolder adHolder = (AdViewHolder) holder;

                // Clears the recycled container and requests a fresh native ad. Any exception,
                // including a failed cast of context to Activity, is swallowed and the row stays
                // empty.
                adHolder.fl_adplaceholder.removeAllViews();
                new AdMostView((Activity) context, AppConfig.nativeZoneId, new AdMostViewListener() {
                    @Override
                    public void onReady(String placement, int status, View view) {

                        adHolder.fl_adplaceholder.removeAllViews();
                        // Android lets a view have only one parent, so the ad view is detached
                        // from any earlier container before it is added.
                        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeAllViews();

                        }
                        adHolder.fl_adplaceholder.addView(view);


                    }

                    @Override
                    public void onClick(String s) {

                    }


                    @Override
                    public void onFail(int i) {
                    }
                }, null).load();

            } catch (Exception e) {
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an image, so ads start at the first multiple. In normal mode
        // positions 14 and 28 are ads and 13 is an image; in the other mode 13 and 26 are ads.
        if (position == 0) {
            return 0;

        }
        if (wall.equals("normal")) {
            if (position % 14 == 0) {
                return 1;
            } else
                return 0;

        } else {
            if (position % 13 == 0) {
                return 1;
            } else
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return category.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView category_item_image;
        public MaterialCardView carsLayoutView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            category_item_image = itemView.findViewById(R.id.category_item_image);


        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_adplaceholder;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            fl_adplaceholder = itemView.findViewById(R.id.fl_adplaceholder);
        }
    }


    private void getInterstitial() {

        // The interstitial object is built once and kept; later calls only refresh it.
        if (interstitial == null) {

            AdMostAdListener interstitialListener = new AdMostAdListener() {
                @Override
                public void onReady(String network, int ecpm) {
                }


                @Override
                public void onDismiss(String network) {
                    // load the next interstitial once the current one is closed
                    getInterstitial();
                }

                @Override
                public void onShown(String network) {
                }

                @Override
                public void onClicked(String network) {
                }

                @Override
                public void onFail(int value) {

                }

                @Override
                public void onComplete(String network) {
                }

                @Override
                public void onStatusChanged(int status) {

                }
            };

            interstitial = new AdMostInterstitial((Activity) context, AppConfig.interstitialZoneId, interstitialListener);


        }
        // Runs on every call, including the first, so creating the interstitial also starts
        // loading it.
        interstitial.refreshAd(false);

    }

    private void showInterstitialAd() {

        // A click shows the interstitial only when one has finished loading. Otherwise, or when
        // show throws, it requests a load so that a later click can show one.
        if (interstitial != null && interstitial.isLoaded()) {
            try {
                interstitial.show();
            } catch (Exception e) {
                getInterstitial();
            }
        } else {
            getInterstitial();

        }
    }

}
