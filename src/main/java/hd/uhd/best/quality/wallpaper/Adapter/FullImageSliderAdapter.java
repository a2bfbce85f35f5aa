/*
 * Supplies the pages of a ViewPager2 full-screen viewer: still images or looping videos, with
 * native ad pages at fixed intervals. The globals AppConfig.wallpaperType and
 * AppConfig.isFavoriteOpen decide what a page gets. They are read in getItemViewType,
 * onCreateViewHolder, onBindViewHolder and SliderViewHolder. Type 0 pages use SliderViewHolder.
 * Type 1 pages use AdViewHolder and load a new ad into its placeholder each time they are bound.
 */
package hd.uhd.best.quality.wallpaper.Adapter;

import admost.sdk.AdMostView;
import admost.sdk.AdMostViewBinder;
import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.ImageUrlSettings;
import app.storage.AppConfig;

import com.bumptech.glide.Glide;

import com.makeramen.roundedimageview.RoundedImageView;

import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

public class FullImageSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ImageUrlSettings> sliderItemList;
    private Context context;
    private static final String TAG = FullImageSliderAdapter.class.getSimpleName() + "-->";
    /**
     * Used as the Glide request owner, so image loads follow the pager view's lifecycle.
     */
    public ViewPager2 viewPager2;

    public FullImageSliderAdapter(Context context, ArrayList<ImageUrlSettings> sliderItemList, ViewPager2 viewPager2) {
        this.sliderItemList = sliderItemList;
        this.viewPager2 = viewPager2;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sliderItemList.size();
    }

    /**
     * Returns 0 for a wallpaper page and 1 for an ad page. Position 0 is always a wallpaper, and
     * favorites never get ads.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return 0;
        } else {
            if (AppConfig.isFavoriteOpen) {
                return 0;
            } else {
                if (AppConfig.wallpaperType.equals("normal")) {
                    // Examples: "normal" puts ads at 14, 28 and so on, and live puts them at 13,
                    // 26 and so on. An ad takes that list entry's slot instead of being inserted,
                    // so the item count stays the list size and that entry is not shown as a
                    // wallpaper.
                    if (position % 14 == 0) {
                        return 1;
                    } else {
                        return 0;
                    }

                } else {
                    if (position % 13 == 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here, so wallpaperType and isFavoriteOpen must not change while this
        // adapter is in use. Otherwise a holder is cast to the wrong class or used with fields it
        // never looked up.
        if (getItemViewType(position) == 0) {

            SliderViewHolder naviteholder = (SliderViewHolder) holder;
            if (AppConfig.wallpaperType.equals("normal")) {
                // getUrlsKey holds the full image for still wallpapers.
                Glide.with(viewPager2).load(sliderItemList.get(position).getUrlsKey()).into(naviteholder.slideImage1);
            } else {
                // The thumbnail covers the video until playback starts. Making it visible again on
                // each bind resets a recycled holder.
                naviteholder.preLoadImage.setVisibility(View.VISIBLE);
                Glide.with(viewPager2).load(sliderItemList.get(position).getThumbnailSize()).into(naviteholder.preLoadImage);

                // For live wallpapers getSmallSize is the video address.
                naviteholder.live_wall.setVideoURI(Uri.parse(sliderItemList.get(position).getSmallSize()));
                naviteholder.live_wall.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        mp.start();
                        // The preview is hidden only once the player reports that it is playing,
                        // so a failed start leaves the thumbnail showing.
                        if (mp.isPlaying()) {
                            naviteholder.preLoadImage.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

        } else {
            try {
                AdViewHolder adHolder = (AdViewHolder) holder;
                // Maps the ad's parts to view ids in custom_admost_native_ad.
                AdMostViewBinder binder = new AdMostViewBinder.Builder(R.layout.custom_admost_native_ad)
                        .iconImageId(R.id.ad_app_icon_image)
                        .titleId(R.id.ad_headline)
                        .callToActionId(R.id.ad_call_to_action)
                        .textId(R.id.ad_body)
                        .attributionId(R.id.ad_attribution)
                        .mainImageId(R.id.ad_app_media)
                        .backImageId(R.id.ad_app_background_iv)
                        .privacyIconId(admost.sdk.R.id.ad_privacy_icon)
                        .isRoundedMode(true)
                        .build();
                // Clearing first keeps a recycled holder from showing its previous ad while the
                // new one loads.
                adHolder.fl_adplaceholder.removeAllViews();
                // context must be an Activity for this cast; the ad is requested from
                // AppConfig.adMostZoneId.
                new AdMostView((Activity) context, AppConfig.adMostZoneId, new AdMostViewListener() {
                    @Override
                    public void onReady(String s, int Network, View adView) {
                        adHolder.fl_adplaceholder.removeAllViews();
                        // A View can have only one parent, and adding one that still has a parent
                        // throws IllegalStateException, so it is detached first.
                        if (adView.getParent() != null) {
                            if (adView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) adView.getParent()).removeAllViews();
                            }
                        }
                        adHolder.fl_adplaceholder.addView(adView);
                    }

                    @Override
                    public void onClick(String ZoneID) {
                    }

                    // On failure the page stays as the empty placeholder.
                    @Override
                    public void onFail(int Network) {
                    }
                }, binder).load();
            } catch (Exception e) {
            }

        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The page layout depends on wallpaperType: a still-image container for "normal", and a
        // video container otherwise.
        if (viewType == 0) {
            if (AppConfig.wallpaperType.equals("normal")) {
                View view = LayoutInflater.from(context).inflate(R.layout.slider_item_container, parent, false);
                return new SliderViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.slider_item_container1, parent, false);
                return new SliderViewHolder(view);

            }

        } else {
            // Ad pages get an empty frame that onBindViewHolder fills once the ad is ready.
            View view = LayoutInflater.from(context).inflate(R.layout.placeholder_native_layout, parent, false);
            return new AdViewHolder(view);
        }
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView slideImage1;
        private VideoView live_wall;
        private RoundedImageView preLoadImage;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the views for the current wallpaperType are looked up. The others stay null, which
            // is why wallpaperType must stay fixed for this adapter.
            if (AppConfig.wallpaperType.equals("normal")) {
                slideImage1 = itemView.findViewById(R.id.ivSlideImageHolder);
            } else {
                live_wall = itemView.findViewById(R.id.ivLiveVideoHolder);
                preLoadImage = itemView.findViewById(R.id.ari_preLoadImage);
            }

        }
    }

    /**
     * Holds the frame that each loaded ad view is added to.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_adplaceholder;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            fl_adplaceholder = itemView.findViewById(R.id.fl_adplaceholder);
        }
    }

}
