/*
 * Builds the home screen grid from a list of categories. The constructor inserts empty entries
 * into the caller's list at slot 0 and at every sixth slot, and getItemViewType maps those same
 * positions to a color header row and native ad rows, so the two rules must stay in step.
 * onCreateViewHolder inflates a layout for each view type, and onBindViewHolder fills it: category
 * rows load an image and an uppercased name, ad rows request a native ad, and the header gets
 * click handlers. Every click writes the static AppConfig.wallpaperType, opens SecoundActivity
 * with a CategoryName extra, then asks MainActivity to show an interstitial.
 */
package hd.uhd.best.quality.wallpaper.Adapter;

import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.storage.AppConfig;
import app.model.CategorySettings;

import hd.uhd.best.quality.wallpaper.Activity.MainActivity;
import hd.uhd.best.quality.wallpaper.Activity.SecoundActivity;
import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

public class MainWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor inserts its placeholder entries into this same list object, so the caller's
     * list holds them too.
     */
    private ArrayList<CategorySettings> list;
    private static final String TAG = MainWallpaperAdapter.class.getSimpleName() + "-->";
    public Context context;

    /**
     * Context is used for inflation, Glide and starting activities. It is also cast to Activity
     * for native ads and tested against MainActivity for interstitials, so ads need an Activity
     * here despite the parameter name.
     */
    public MainWallpaperAdapter(ArrayList<CategorySettings> list, Context applicationContext) {
        this.list = list;
        this.context = applicationContext;
        // slot 0 holds the color header, every sixth slot a native ad placeholder
        list.add(0, new CategorySettings());

        // Indices are counted in the already shifted list, and the loop runs to its growing end,
        // so every sixth slot is a placeholder. With 12 categories the list grows to 15, with
        // empty entries at 0, 6 and 12 and categories everywhere else. An empty list ends up
        // holding only the header entry.
        for (int x = 1; x < list.size(); ++x) {
            // Inserting at x shifts the category that was at x to x+1, and the next iteration
            // moves past it. For example, after the insert at 6, index 7 holds the category that
            // used to be at 6.
            if (x % 6 == 0) {
                list.add(x, new CategorySettings());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header and ad entries as well, because they live in the same list as the
        // categories.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are 2 for the color header, 1 for a native ad row and 0 for a category card.
        // The rule mirrors the constructor's inserts: position 12 gives 1 and position 13 gives 0.
        // Changing one rule without the other would bind a category card to an empty entry or put
        // an ad over a real category.
        if (position == 0) {
            return 2;
        } else {
            if (position % 6 == 0) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == 2) {

            getColor((ColorViewHolder) holder);
            getLiveWallPaper((ColorViewHolder) holder);

        } else if (getItemViewType(position) == 0) {
            final WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
            // Category rows load their image from getUrlsValue. The name is uppercased only for
            // display; the click passes the raw key.
            Glide.with(context).load(list.get(position).getUrlsValue()).into(wallpaperViewHolder.imageView);

            wallpaperViewHolder.textView.setText(list.get(position).getCategoryKey().toUpperCase());
            wallpaperViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppConfig.wallpaperType = "normal";
                    Intent intent = new Intent(context, SecoundActivity.class);
                    // position is the index captured at bind time, and the entry is looked up
                    // again from the list when the click happens.
                    intent.putExtra("CategoryName", list.get(position).getCategoryKey());
                    context.startActivity(intent);
                    // The next screen is started before the interstitial is requested. An
                    // interstitial only appears when context is a MainActivity.
                    showInterstitialAd();

                }
            });

        } else {
            try {
                final AdViewHolder adHolder = (AdViewHolder) holder;
                // Clears any ad left in a recycled holder. Each bind creates and loads a fresh
                // AdMostView.
                adHolder.ll_adplaceholder.removeAllViews();

                // Requires context to be an Activity. Any exception from the cast or the load is
                // caught, and the row stays empty.
                new AdMostView((Activity) context, AppConfig.nativeZoneId, new AdMostViewListener() {
                    @Override
                    public void onReady(String placement, int status, View view) {

                        // Clearing again means only the view from this callback remains in the
                        // placeholder.
                        adHolder.ll_adplaceholder.removeAllViews();
                        // Android lets a view have only one parent, so the ad view is detached
                        // from any previous container before it is added here.
                        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeAllViews();

                        }
                        adHolder.ll_adplaceholder.addView(view);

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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps each type code from getItemViewType to its layout. Any code other than 2 or 1 falls
        // through to the category card.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_top_layout, parent, false);
            return new ColorViewHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, parent, false);
            return new AdViewHolder(view);

        }
        View item = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(item);

    }

    /**
     * Holds the image and caption views of one category card, looked up once when the holder is
     * created.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.textView = itemView.findViewById(R.id.textView);

        }
    }


    /**
     * Unlike the color cards, the live card sets wallpaperType to live and passes a fixed
     * CategoryName instead of a color word.
     */
    private void getLiveWallPaper(ColorViewHolder holder) {
        holder.liveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppConfig.wallpaperType = "live";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "live Wallpaper");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });
    }


    /**
     * Wires each color card of the header to open SecoundActivity with its color word as
     * CategoryName and wallpaperType normal. Listeners are reassigned on every bind of the header,
     * replacing the earlier ones.
     */
    private void getColor(ColorViewHolder holder) {
        holder.redCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "red");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });


        holder.orangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "orange");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });

        holder.yellowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "yellow");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });
        holder.greenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "green");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });

        holder.blueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "blue");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });

        holder.purpleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "purple");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });

        holder.pinkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "pink");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });

        holder.grayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "gray");
                context.startActivity(intent);
                AppConfig.wallpaperType = "normal";
                showInterstitialAd();

            }
        });

        holder.blackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "black");
                context.startActivity(intent);
                AppConfig.wallpaperType = "normal";
                showInterstitialAd();

            }
        });

        holder.whiteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "white");
                context.startActivity(intent);
                AppConfig.wallpaperType = "normal";
                showInterstitialAd();

            }
        });

        holder.brownCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.wallpaperType = "normal";
                Intent intent = new Intent(context, SecoundActivity.class);
                intent.putExtra("CategoryName", "brown");
                context.startActivity(intent);
                showInterstitialAd();

            }
        });
    }

    /**
     * Holds the eleven color cards and the live card of the header layout. getColor and
     * getLiveWallPaper attach listeners to them on each bind.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public CardView redCard, orangeCard, yellowCard, greenCard, blueCard, purpleCard, pinkCard, grayCard, blackCard,
                whiteCard,brownCard,liveCard;

        public ColorViewHolder(View itemView) {
            super(itemView);

            redCard = itemView.findViewById(R.id.redCard);
            orangeCard = itemView.findViewById(R.id.orangeCard);
            yellowCard = itemView.findViewById(R.id.yellowCard);
            greenCard = itemView.findViewById(R.id.greenCard);
            blueCard = itemView.findViewById(R.id.blueCard);
            purpleCard = itemView.findViewById(R.id.purpleCard);
            pinkCard = itemView.findViewById(R.id.pinkCard);
            grayCard = itemView.findViewById(R.id.grayCard);
            blackCard = itemView.findViewById(R.id.blackCard);
            whiteCard = itemView.findViewById(R.id.whiteCard);
            brownCard = itemView.findViewById(R.id.brownCard);
            liveCard = itemView.findViewById(R.id.liveCard);

        }
    }


    /**
     * Holds the container in layout_native_ad that receives the native ad view once it is ready.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_adplaceholder;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_adplaceholder = itemView.findViewById(R.id.ll_adplaceholder);
        }
    }

    /**
     * Forwards to MainActivity's own interstitial logic. With any other context, a click opens the
     * next screen without an ad.
     */
    private void showInterstitialAd() {
        if (context instanceof MainActivity) {
            ((MainActivity) context).showInterstitialAd();
        }
    }

}
