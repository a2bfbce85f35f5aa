/*
 * Shows a full-screen, swipeable pager over the shared wallpaper list, with a blurred backdrop and
 * a sharp bottom image that follow the selected page, and actions to favorite, save, share and
 * apply the image. onCreate opens a local SQLite database and creates three tables, binds views
 * and click handlers, loads the image passed in the "regular" extra, and registers a page callback
 * that recomputes ImgUrl, the favorite flag and both images for each page. Most steps branch on
 * AppConfig.wallpaperType: "normal" uses the favorite table and getUrlsKey, while any other value
 * uses favoriteLive, the small and thumbnail sizes, and AppConfig.selectedPosition. The bitmap
 * held by fullImageBottom is the single source for saving, sharing, favoriting and setting the
 * wallpaper, so those actions need it loaded first. Applying a live item instead downloads a file
 * into app storage and hands it to VideoLiveWallpaper.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.model.ImageUrlSettings;
import app.storage.AppConfig;
import app.storage.WallpaperStorage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hd.uhd.best.quality.wallpaper.R;

import hd.uhd.best.quality.wallpaper.Adapter.FullImageSliderAdapter;
import hd.uhd.best.quality.wallpaper.Service.VideoLiveWallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class FullimageActivity extends AppCompatActivity {

    private static final String TAG = FullimageActivity.class.getSimpleName()+"-->";
    /**
     * Receives the blurred copy of the current image; its Glide listener is what hides progressBar
     * once that request succeeds or fails.
     */
    private ImageView fullImageView;
    /**
     * Unblurred copy of the current image; its drawable is cast to BitmapDrawable by every save,
     * share, favorite and wallpaper action, and a null drawable is read as "not loaded yet".
     */
    private ImageView fullImageBottom;
    private ImageView fImage;
    private TextView apply;
    public View applyIcon;
    public TextView applyText;
    public View save, share;
    public View saveIcon, shareIcon;
    public TextView saveText;
    public TextView shareText;
    /**
     * Looked up from the wallpaper dialog each time openDialogForSetWallPaper runs, since the
     * dialog's content view is reset there.
     */
    public TextView homeScreen,lockScreen,bothScreen;
    /**
     * Holds the same list object as AppConfig.wallpaperList, not a copy, and is indexed both by
     * pager positions and by AppConfig.selectedPosition.
     */
    public ArrayList<ImageUrlSettings> dataList;
    /**
     * URL of the current page, built by concatenating with an empty string, so a missing value
     * becomes the four-character text "null" rather than a null reference.
     */
    public String ImgUrl;
    /**
     * Holds only the favorite state computed in onCreate; the page callback uses a local variable
     * of the same name and never updates this field.
     */
    public Boolean faviouratestatus;
    /**
     * Start index taken from the "imagePosition" extra, default 0; it is not changed when the user
     * swipes.
     */
    public static int imgPosition;
    public View favoriteImage;
    public View favoriteLogo;
    public TextView favoriteText;
    public View Back;
    public SQLiteDatabase database;
    /**
     * Mirrors whether the current item is stored as a favorite; the favorite click reads it to
     * choose between insert and delete, and both onCreate and each page change reset it.
     */
    public boolean flogo = false;
    public ViewPager2 sliedImg;
    private ProgressBar progressBar;
    private Dialog dialog;
    /**
     * Created lazily by getInterstitial and refreshed again after every dismissal, so one instance
     * is reused for the activity's lifetime.
     */
    public AdMostInterstitial interstitial;
    /**
     * File name inside getFilesDir() that ImageDownloadTask writes; every download truncates and
     * overwrites the same file.
     */
    public String fileN="live.mp4";
    /**
     * Small-size URL of the selected live page, used as the key for lookups in the favoriteLive
     * table.
     */
    public String liveThumbnail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimage);

        // Starts loading the interstitial first so it has a chance to be ready by the first apply
        // tap.
        getInterstitial();
        // The database handle opened here serves every query in the class and is closed in
        // onDestroy.
        database=openOrCreateDatabase("WallMe",MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS favorite(id INTEGER PRIMARY KEY autoincrement, url VARCHAR , datetime DATETIME);");
        database.execSQL("CREATE TABLE IF NOT EXISTS favoriteLive (id INTEGER PRIMARY KEY autoincrement, imageThumbnail VARCHAR , liveThumbnail VARCHAR , datetime DATETIME);");
        // Column index 1 of this table is onOff, which openDialogForSetWallPaper reads as text;
        // the table starts empty and gets its row from the apply click.
        database.execSQL("CREATE TABLE IF NOT EXISTS autoWallSetting( id INTEGER PRIMARY KEY autoincrement , onOff BOOLEAN DEFAULT 'false' , screen VARCHAR DEFAULT 'Home Screen' , duration VARCHAR DEFAULT 'Daily' , category VARCHAR DEFAULT 'My Favorites' , changeFloderd VARCHAR DEFAULT 'My Wallpaper' );");

        // Views must be bound before listeners are attached, because setOnClickListener
        // dereferences these fields.
        findViewById();
        setOnClickListener();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200));

        // One Dialog instance is reused; openDialogForSetWallPaper replaces its content each time,
        // and the wallpaper setters dismiss it.
        dialog = new Dialog(FullimageActivity.this);
        // The same "regular" URL is loaded twice: plain into the bottom image and blurred into the
        // backdrop below.
        Glide.with(FullimageActivity.this)
                .load(getIntent().getStringExtra("regular"))
                .into(fullImageBottom);

        RequestBuilder<Drawable> requestBuilder = Glide.with(FullimageActivity.this)
                .load(getIntent().getStringExtra("regular"));
                // Both callbacks return false, so Glide still performs its normal handling after
                // the progress bar is hidden, whether the load succeeded or failed.
                requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        requestBuilder.transform(new BlurTransformation(17))
                .into(fullImageView);

        ImgUrl = "" + getIntent().getStringExtra("regular");

        Intent myIntent = getIntent();
        // Requires AppConfig.wallpaperList to be filled and the start index to be in range;
        // otherwise get throws here and the activity fails to start.
        dataList = AppConfig.wallpaperList;
        imgPosition = myIntent.getIntExtra("imagePosition",0);
        String favorateurl=dataList.get(imgPosition).getUrlsKey();
        // For normal wallpapers the lookup key is the start item's URL; for live ones it is the
        // small size of the item at AppConfig.selectedPosition rather than imgPosition.
        if(AppConfig.wallpaperType.equals("normal")){
            faviouratestatus = checkurlInDataBase(favorateurl);
        }else
        faviouratestatus = checkurlInDataBase(dataList.get(AppConfig.selectedPosition).getSmallSize());

        // Only the true case changes anything here: the filled heart is set and flogo raised,
        // while the false case keeps the layout's default heart and flogo's initial false.
        if (faviouratestatus){
            favoriteLogo.setBackgroundResource(R.drawable.heartt);
            flogo = true;
        }

        sliedImg.setAdapter(new FullImageSliderAdapter(FullimageActivity.this, dataList,sliedImg));
        sliedImg.setCurrentItem(imgPosition);
        // Turning off clipping lets neighbouring pages draw into the padding, and an offscreen
        // limit of 3 keeps three pages on each side attached.
        sliedImg.setClipToPadding(false);
        sliedImg.setClipChildren(false);
        sliedImg.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView; this shows the overscroll glow
        // only when the content can actually scroll.
        sliedImg.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Adds a 25-pixel gap between pages before the scaling transformer runs.
        compositePageTransformer.addTransformer(new MarginPageTransformer(25));

        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {

                // Pages shrink vertically with distance from the centre: position 0 gives r = 1
                // and scale 1.0, position 0.5 gives 0.95, position ±1 gives 0.9, and position 2
                // gives r = -1 and 0.8.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.9f + r * 0.1f);
            }
        });

        sliedImg.setPageTransformer(compositePageTransformer);

        sliedImg.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recomputes the action URL for the newly selected page; live items also record
                // the small size as the favorites key.
                if(AppConfig.wallpaperType.equals("normal"))
                    ImgUrl = ""+dataList.get(position).getUrlsKey();
                else {
                    ImgUrl = "" + dataList.get(position).getSmallSize();
                    liveThumbnail = dataList.get(position).getSmallSize();
                }
                // Any URL shorter than 15 characters, including the text "null" from a missing
                // value, hides every action button for that page.
                if(ImgUrl.length() >= 15) {
                    showAction();

                    // For live items this must run after showAction, which has just made save and
                    // share visible again; this call hides them and shifts the remaining buttons.
                    if (AppConfig.wallpaperType.equals("live")){
                        live_wall_ActionHide();
                    }
                } else {
                    hideAction();
                }

                // A local variable that shadows the field, so only flogo and the heart icon carry
                // the result forward.
                Boolean faviouratestatus;
                if(AppConfig.wallpaperType.equals("normal"))
                    faviouratestatus = checkurlInDataBase(ImgUrl);
                else
                    faviouratestatus = checkurlInDataBase(liveThumbnail);
                // Unlike onCreate, both outcomes are applied, so the heart and flogo always match
                // the current page after a swipe.
                if(faviouratestatus) {
                    favoriteLogo.setBackgroundResource(R.drawable.heartt);
                    flogo = true;
                }else {
                    favoriteLogo.setBackgroundResource(R.drawable.heartff);
                    flogo = false;
                }

                // Normal items reload both images from getUrlsKey; here the progress bar is only
                // hidden by the listener, never shown again.
                if(AppConfig.wallpaperType.equals("normal")) {
                    Glide.with(FullimageActivity.this)
                            .load(dataList.get(position).getUrlsKey())
                            .into(fullImageBottom);

                    RequestBuilder<Drawable> requestBuilder = Glide.with(FullimageActivity.this)
                            .load(dataList.get(position).getUrlsKey());
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    });

                    requestBuilder.transform(new BlurTransformation(17))
                            .into(fullImageView);
                } else {
                    // Live items publish the selected index globally, because the favorite and
                    // apply handlers read AppConfig.selectedPosition rather than the pager
                    // position.
                    AppConfig.selectedPosition = position;
                    Glide.with(FullimageActivity.this)
                            .load(dataList.get(position).getThumbnailSize())
                            .into(fullImageBottom);

                    RequestBuilder<Drawable> requestBuilder = Glide.with(FullimageActivity.this)
                            .load(dataList.get(position).getThumbnailSize());
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    });

                    requestBuilder.transform(new BlurTransformation(17))
                            .into(fullImageView);
                }
            }
        });

        // Requests storage permissions on every creation; the request is asynchronous, so the rest
        // of the screen does not wait for the user's answer.
        checkPermission();

        // Live items hide the save and share buttons from the start, because the page callback
        // only does this for pages selected later.
        if(AppConfig.wallpaperType.equals("live")){
            live_wall_ActionHide();
        }
    }


    /**
     * Chooses the table from AppConfig.wallpaperType, not from the argument, and returns true when
     * at least one row matches, so duplicate rows still count as one favorite. String.valueOf
     * binds a null URL as the text "null" instead of passing a null bind argument. The cursor is
     * closed before returning on both branches.
     */
    private Boolean checkurlInDataBase(String url) {
        Cursor resultSet;
        Boolean state = false;
        if(AppConfig.wallpaperType.equals("normal")) {
            resultSet = database.rawQuery("Select * from favorite where url = ?", new String[]{String.valueOf(url)});
            if(resultSet.getCount() > 0)
                state = true;
            else
                state = false;
        } else {
            resultSet = database.rawQuery("Select * from favoriteLive where liveThumbnail = ?", new String[]{String.valueOf(url)});
            if(resultSet.getCount() > 0)
                state = true;
            else
                state = false;
        }
        resultSet.close();
        return state;
    }

    /**
     * Shares its name with Activity.findViewById but takes no arguments; it must run after
     * setContentView or every lookup returns null.
     */
    private void findViewById() {
        fullImageView = findViewById(R.id.full_image_view);
        fullImageBottom = findViewById(R.id.full_image_bottom);
        apply = findViewById(R.id.apply);
        applyIcon = findViewById(R.id.apply_icon);
        applyText = findViewById(R.id.applyText);
        save = findViewById(R.id.save);
        saveIcon = findViewById(R.id.save_icon);
        saveText = findViewById(R.id.saveText);
        share = findViewById(R.id.share);
        shareIcon = findViewById(R.id.share_icon);
        shareText = findViewById(R.id.shareText);
        Back = findViewById(R.id.goBack);
        progressBar = findViewById(R.id.imageloader_fullImage);
        sliedImg = findViewById(R.id.full_image_slider);
        favoriteImage = findViewById(R.id.all_imageView_favorate);
        favoriteLogo = findViewById(R.id.all_imageView_favorate_logo);
        favoriteText = findViewById(R.id.all_imageView_favorate_TextView);


    }

    /**
     * Opens the home/lock/both chooser only when the bottom image has loaded; otherwise it shows a
     * connectivity toast. The auto-wallpaper flag is read once per opening and captured by all
     * three button handlers.
     */
    private void openDialogForSetWallPaper() {
        if (fullImageBottom.getDrawable() != null) {

            dialog.setContentView(R.layout.dialog_set_wallpaper);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Cursor cursor= null;
            Boolean isAutoWallpaper;
            cursor = database.rawQuery("Select * From autoWallSetting", null);
            // Relies on autoWallSetting holding a row; the apply click inserts one when the table
            // is empty before calling this method, so the first row is present.
            cursor.moveToFirst();
            // Boolean.valueOf is true only for the text "true" in any letter case; "false" or a
            // null value both give false.
            isAutoWallpaper = Boolean.valueOf(cursor.getString(1));
            cursor.close();

            homeScreen = dialog.findViewById(R.id.homeScreen);
            lockScreen = dialog.findViewById(R.id.lockScreen);
            bothScreen = dialog.findViewById(R.id.bothScreen);

            // The three buttons follow the same pattern and differ only in the setter called and
            // the alert text: with auto-wallpaper on, an alert must be confirmed first, otherwise
            // the wallpaper is set at once.
            homeScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAutoWallpaper){
                        AlertDialog.Builder builder= new AlertDialog.Builder(dialog.getContext());
                        builder.setIcon(R.drawable.ic_notification);
                        builder.setMessage("AutoWallPaper Service is On");
                        builder.setTitle("Alert");

                        // Inside this handler the parameter named dialog hides the field; the
                        // outer dialog is still closed because wallpaperSetHome dismisses the
                        // field itself.
                        builder.setPositiveButton("it's Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                wallpaperSetHome();


                            }
                        });
                        // Here the parameter is named dialogInterface, so dialog refers to the
                        // outer chooser, and cancelling closes both it and the alert.
                        builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                AppConfig.showToast(FullimageActivity.this, "Cancel Wallppaper",600);
                                dialog.dismiss();
                            }
                        }).show();
                        builder.create();

                    }else {
                        wallpaperSetHome();
                    }
                }
            });

            lockScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAutoWallpaper){
                        AlertDialog.Builder builder= new AlertDialog.Builder(dialog.getContext());
                        builder.setIcon(R.drawable.ic_notification);
                        builder.setMessage("AutoWallPaper Service is Started");
                        builder.setTitle("Alert");

                        builder.setPositiveButton("it's Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                wallpaperSetLock();


                            }
                        });
                        builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                AppConfig.showToast(FullimageActivity.this, "Cancel Wallppaper",600);
                                dialog.dismiss();
                            }
                        }).show();
                        builder.create();
                    }else {
                        wallpaperSetLock();
                    }


                }
            });

            bothScreen.setOnClickListener(new View.OnClickListener() {
                // This annotation only informs lint; wallpaperSetBoth checks the SDK level itself
                // and has a path for older versions.
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View v) {
                    if (isAutoWallpaper){
                        AlertDialog.Builder builder= new AlertDialog.Builder(dialog.getContext());
                        builder.setIcon(R.drawable.ic_notification);
                        builder.setMessage("AutoWallPaper Service is Started");
                        builder.setTitle("Alert");

                        builder.setPositiveButton("it's Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                wallpaperSetBoth();


                            }
                        });
                        builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                AppConfig.showToast(FullimageActivity.this, "Cancel Wallppaper",600);
                                dialog.dismiss();
                            }
                        }).show();
                        builder.create();
                    }else {
                        wallpaperSetBoth();
                    }


                }
            });

            dialog.show();
        } else {
            AppConfig.showToast(this, "Please Check Your Internet Connection. | Image can't load.",600);
        }
    }


    /**
     * Inner, non-static task that downloads a live wallpaper file into app storage and, on
     * success, hands off to VideoLiveWallpaper. It reaches the activity's progressBar and files
     * directory through the outer instance.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The progress bar is shown when the task is built, on the thread that constructs it;
         * onPostExecute hides it on every outcome.
         */
        public ImageDownloadTask(Context context) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl[0]);

                connection =
                        (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 response returns before any file is opened, so an error page never
                    // overwrites the previous download.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();
                // The output stream is opened without append, so each download replaces the
                // earlier contents of fileN.
                File dir = new File(getFilesDir(),fileN);
                output = new FileOutputStream(dir);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Output is closed before input and the connection is released last; close
                // failures are ignored so they cannot replace the result already chosen.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPostExecute(String jsonResp) {
            // Both branches hide the progress bar; only a null result, meaning a finished
            // download, goes on to set the live wallpaper.
            if (jsonResp != null) {
                progressBar.setVisibility(View.INVISIBLE);
                AppConfig.showToast(FullimageActivity.this, "Network Problem Try Again",800);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                VideoLiveWallpaper.setLiveWallpaper(FullimageActivity.this);
            }
        }
    }

    /**
     * Adjusts the action row for live items: save and share are hidden but keep their space, and
     * the apply and favorite groups get new margins in dp through setMargins.
     */
    private void live_wall_ActionHide() {

        save.setVisibility(View.INVISIBLE);
        saveText.setVisibility(View.INVISIBLE);
        saveIcon.setVisibility(View.INVISIBLE);

        share.setVisibility(View.INVISIBLE);
        shareIcon.setVisibility(View.INVISIBLE);
        shareText.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.INVISIBLE);


        setMargins(this, apply, 0, 0, 100, 30);

        setMargins(this, applyText, 0, 0, 100, 13);


        setMargins(this, favoriteImage, 100, 0, 0, 30);

        setMargins(this, favoriteText, 100, 0, 0, 13);

    }


    /**
     * Converts each margin from dp to pixels with the screen density and truncates by the int
     * cast; for example, 100 dp at density 2.0 gives 200 px and 13 dp at 1.5 gives 19. Views whose
     * layout params are not MarginLayoutParams are left unchanged, and requestLayout is needed for
     * the new margins to take effect.
     */
    public static void setMargins(Context context, View v, int l, int t, int r, int b) {
        int leftPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, l, context.getResources().getDisplayMetrics());
        int topPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, t, context.getResources().getDisplayMetrics());
        int rightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r, context.getResources().getDisplayMetrics());
        int bottomPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b, context.getResources().getDisplayMetrics());
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams menuLayoutParams;
            menuLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            menuLayoutParams.setMargins(leftPixels, topPixels, rightPixels, bottomPixels);
            v.requestLayout();
        }
    }


    /**
     * INVISIBLE rather than GONE keeps the layout stable while actions are hidden for pages
     * without a usable URL; showAction restores exactly the same twelve views.
     */
    private void hideAction(){
        apply.setVisibility(View.INVISIBLE);
        applyText.setVisibility(View.INVISIBLE);
        applyIcon.setVisibility(View.INVISIBLE);

        save.setVisibility(View.INVISIBLE);
        saveText.setVisibility(View.INVISIBLE);
        saveIcon.setVisibility(View.INVISIBLE);

        share.setVisibility(View.INVISIBLE);
        shareIcon.setVisibility(View.INVISIBLE);
        shareText.setVisibility(View.INVISIBLE);

        favoriteImage.setVisibility(View.INVISIBLE);
        favoriteText.setVisibility(View.INVISIBLE);
        favoriteLogo.setVisibility(View.INVISIBLE);
    }

    private void showAction() {
        apply.setVisibility(View.VISIBLE);
        applyText.setVisibility(View.VISIBLE);
        applyIcon.setVisibility(View.VISIBLE);

        save.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.VISIBLE);
        saveIcon.setVisibility(View.VISIBLE);

        share.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        shareText.setVisibility(View.VISIBLE);

        favoriteImage.setVisibility(View.VISIBLE);
        favoriteText.setVisibility(View.VISIBLE);
        favoriteLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 1 identifies this request in the permission result callback.
     */
    public void checkPermission() {

        // Both permissions are asked for in one request, as a second request made while the first
        // is pending may be dropped.
        ActivityCompat.requestPermissions(FullimageActivity.this, new String[]
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

    }

    private void setOnClickListener() {

        // Toggles the current item in favorites based on flogo. Normal items also write or delete
        // a JPEG copy in the WallMe_Favorite folder, while live items store only database rows.
        favoriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (AppConfig.wallpaperType.equals("normal")) {

                    try {
                        // the image name is the part after the last "photo-" up to the next "-"
                        String parts[] = ImgUrl.split("photo-");
                        // Example: ".../photo-abc-123?w=1" splits into ["...", "abc-123?w=1"], and
                        // the last part then splits on "-" to give the name "abc". With no
                        // "photo-" in the URL the loop never runs, index 0 of the empty array
                        // throws, and the outer catch shows "Image can't load." before any
                        // database change.
                        String[] currentimagetLinkSplit = new String[0];
                        for (int i = 1; i < parts.length; i++) {
                            currentimagetLinkSplit = parts[i].split("-");
                        }
                        String finalCurrentImage = currentimagetLinkSplit[0];
                        if (fullImageBottom.getDrawable() != null) {

                            if (flogo == false) {

                                // The heart, database row and flag are updated before the bitmap
                                // cast, so a failing cast still leaves the item marked as a
                                // favorite while the catch shows "Image can't load.".
                                favoriteLogo.setBackgroundResource(R.drawable.heartt);
                                database.execSQL("INSERT INTO favorite(url , datetime) VALUES(?, datetime());", new Object[]{ImgUrl});
                                flogo = true;

                                Bitmap bitmap = ((BitmapDrawable) fullImageBottom.getDrawable()).getBitmap();
                                String storageUrl = WallpaperStorage.getStorageDirectory(FullimageActivity.this);
                                String fileLocation = storageUrl + "/WallMe_Favorite";
                                File directory = new File(fileLocation);
                                String readableDirectory = directory.getAbsolutePath();

                                String name = finalCurrentImage;
                                // The timestamp argument has no placeholder to fill unless the
                                // name contains a format specifier, so the file is "<name>.jpeg",
                                // the same name the removal branch deletes.
                                String format = String.format(name + ".jpeg", System.currentTimeMillis());

                                File mypath = new File(readableDirectory, format);


                                FileOutputStream fos = null;
                                // A failure while writing the file is only logged; the favorite
                                // row and filled heart stay in place and the success toast still
                                // appears.
                                try {
                                    fos = new FileOutputStream(mypath);
                                    // Use the compress method on the BitMap object to write image to the OutputStream
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    Uri uri = Uri.parse(String.valueOf(bitmap));
                                    intent.setData(uri);

                                    fos.flush();
                                    fos.close();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                AppConfig.showToast(FullimageActivity.this, "Added to favorite list.", 600);
                            } else {
                                // Deletes every row with this URL, including duplicates, then
                                // removes the matching JPEG; File.delete simply returns false when
                                // the file is absent.
                                database.execSQL("delete from favorite where url=?", new Object[]{ImgUrl});
                                favoriteLogo.setBackgroundResource(R.drawable.heartff);
                                String storageUrl = WallpaperStorage.getStorageDirectory(FullimageActivity.this);
                                String fileLocation = storageUrl + "/WallMe_Favorite";
                                File directory = new File(fileLocation);
                                String readableDirectory = directory.getAbsolutePath();
                                if (readableDirectory.length() > 0 || readableDirectory != null) {
                                    File deleteDirectory = new File(readableDirectory);

                                    File deleteFile = new File(deleteDirectory, finalCurrentImage + ".jpeg");

                                    deleteFile.delete();
                                }

                                flogo = false;
                                AppConfig.showToast(FullimageActivity.this, "Remove from favorite list.",600);
                            }
                        } else {
                            AppConfig.showToast(FullimageActivity.this, "Please Check Your Internet Connection. | Image can't load.",600);
                        }


                    } catch (Exception e) {
                        AppConfig.showToast(FullimageActivity.this, "Image can't load.",600);
                    }
                } else {
                    // Live favorites take their keys from AppConfig.selectedPosition, which the
                    // page callback keeps current; String.valueOf stores a missing size as the
                    // text "null".
                    String imageSmall = dataList.get(AppConfig.selectedPosition).getSmallSize();
                    String imageThumbnail = dataList.get(AppConfig.selectedPosition).getThumbnailSize();
                    if (flogo == false) {
                        favoriteLogo.setBackgroundResource(R.drawable.heartt);
                        database.execSQL("INSERT INTO favoriteLive(imageThumbnail , liveThumbnail , datetime) VALUES(?, ?, datetime());", new Object[]{String.valueOf(imageThumbnail), String.valueOf(imageSmall)});
                        flogo = true;
                        AppConfig.showToast(FullimageActivity.this, "Added to favorite list.",600);
                    }else {
                        favoriteLogo.setBackgroundResource(R.drawable.heartff);
                        // Removal is keyed on the liveThumbnail column holding the small size, the
                        // same column checkurlInDataBase queries.
                        database.execSQL("delete from favoriteLive where liveThumbnail=?", new Object[]{String.valueOf(imageSmall)});
                        flogo= false;
                        AppConfig.showToast(FullimageActivity.this, "Remove from favorite list.",600);
                    }
                }

            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToInternalStorage();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        // Normal items make sure autoWallSetting has a row, with onOff 'false' and the favorites
        // folder path, before the chooser reads it; live items download the selected small-size
        // file instead. The interstitial is shown or reloaded after either action starts.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.wallpaperType.equals("normal")) {
                    String storageUrl = WallpaperStorage.getStorageDirectory(getApplicationContext());
                    String fileLocation = storageUrl + "/WallMe_Favorite";
                    File directory = new File(fileLocation);
                    String readableDirectory = directory.getAbsolutePath();
                    Cursor cursorWallpaper;
                    cursorWallpaper = database.rawQuery("Select * From autoWallSetting", null);
                    if (cursorWallpaper.getCount() == 0) {
                        // The folder path is spliced directly into the SQL text, so a path
                        // containing a single quote would break this statement.
                        database.execSQL("INSERT INTO autoWallSetting(onOff , screen , duration , category , changeFloderd) VALUES('" + false + "', 'Home Screen' , 'Daily' , 'My Favorites' ,'" + readableDirectory + "'  )");
                    }
                    cursorWallpaper.close();
                    openDialogForSetWallPaper();

                } else {
                    String imgUrl_favorate = dataList.get(AppConfig.selectedPosition).getSmallSize();
                    ImageDownloadTask downloadTask = new ImageDownloadTask(FullimageActivity.this);
                    downloadTask.execute(imgUrl_favorate);
                }
                showInterstitialAd();
            }
        });
        
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Writes the bottom image as a JPEG named "<current millis>.jpeg" into the WallMe_Download
     * folder, then sends a media-scanner broadcast so galleries can index the new file.
     */
    private void saveToInternalStorage() {

        if (fullImageBottom.getDrawable() != null) {
            String storageUrl = WallpaperStorage.getStorageDirectory(this);

            String fileLocation1 = storageUrl + "/WallMe_Download";
            File anotherDir = new File(fileLocation1);

            String readableDirectory1 = anotherDir.getAbsolutePath();

            String name = String.format("%d.jpeg", System.currentTimeMillis());

            File mypath = new File(readableDirectory1, name);


            FileOutputStream fos = null;
            try {
                // A drawable that is not a bitmap fails here and is reported below.
                Bitmap bitmap = ((BitmapDrawable) fullImageBottom.getDrawable()).getBitmap();
                fos = new FileOutputStream(String.valueOf(mypath));
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                // The stream is closed here and again in finally; a second close of a
                // FileOutputStream has no further effect.
                fos.flush();
                fos.close();


                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(mypath.toURI())));
                sendBroadcast(scanIntent);
                AppConfig.showToast(this, "Image Saved",600);

            } catch (Exception e) {
                e.printStackTrace();
                AppConfig.showToast(this, "Image can't be saved.",600);
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            AppConfig.showToast(this, "Please Check Your Internet Connection. | Image can't load.",600);
        }

    }

    /**
     * Each share inserts the bitmap into MediaStore as a new image and sends its content URI with
     * read permission granted to the receiving app.
     */
    public void shareImage() {
        if (fullImageBottom.getDrawable()!= null) {
            Bitmap bitmap = ((BitmapDrawable) fullImageBottom.getDrawable()).getBitmap();
            try {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If insertImage returns null, Uri.parse throws and the catch below shows "Image
                // can't be shared." instead of opening the chooser.
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Discription", null)));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "4K & HD Wallpapers" );
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"\n Let me share you this Image from 'Wallme' App. \n");
                startActivity(Intent.createChooser(shareIntent, "Share Image Via"));
            } catch (Exception e) {
                e.printStackTrace();
                AppConfig.showToast(this, "Image can't be shared.",600);
            }
        } else {
            AppConfig.showToast(this, "Please Check Your Internet Connection. | Image can't load.",600);
        }
    }

    /**
     * Sets the home-screen wallpaper from the bottom image's bitmap. It does no null check of its
     * own and relies on being reached only through the chooser, which opens only after the image
     * has loaded.
     */
    private void wallpaperSetHome() {
        WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

            Bitmap bitmap = ((BitmapDrawable) fullImageBottom.getDrawable()).getBitmap();
            // home screen only for device 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {

                    // use clear and wallpaperflag.home to set as wallpaper
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
                        manager.clear(WallpaperManager.FLAG_SYSTEM);

                    // The null crop hint keeps the full bitmap, and true allows the wallpaper to
                    // be included in backups.
                    manager.setBitmap(bitmap, null, true, manager.FLAG_SYSTEM);
                    AppConfig.showToast(this, "Wallpaper is Set HomeScreen",600);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.showToast(this, "Wallpaper can't be set.",600);
                }
                // The dialog is dismissed whether or not setBitmap threw.
                dialog.dismiss();
            } else {
                try {
                    // Before API 24 no target flag can be passed, so all three setters share this
                    // same single-wallpaper call.
                    manager.setBitmap(bitmap);
                    AppConfig.showToast(this, "Set Wallpaper",600);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.showToast(this, "Wallpaper can't be set.",600);
                }
                dialog.dismiss();
            }

    }
    /**
     * Mirrors wallpaperSetHome but targets only the lock screen on API 24 and newer; older
     * versions set the single wallpaper.
     */
    private void wallpaperSetLock() {
        WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

            Bitmap bitmap = ((BitmapDrawable) fullImageBottom.getDrawable()).getBitmap();
            // set lock screen for device 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {

                    // use clear and wallpaperflag.lock to set as wallpaper
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
                        manager.clear(WallpaperManager.FLAG_LOCK);

                    manager.setBitmap(bitmap, null, true, manager.FLAG_LOCK);
                    // WallpaperManager.FLAG_LOCK is used because you want to set lock screen wallpaper
                    AppConfig.showToast(this, "Wallpaper is Set LockScreen",600);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.showToast(this, "Wallpaper can't be set.",600);
                }
                dialog.dismiss();
            } else {
                try {
                    manager.setBitmap(bitmap);
                    AppConfig.showToast(this, "Set Wallpaper",600);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.showToast(this, "Wallpaper can't be set.",600);
                }
                dialog.dismiss();
            }

    }

    /**
     * Same flow as the other setters, with both flags OR-ed together so one call updates the home
     * and lock screens.
     */
    private void wallpaperSetBoth() {
        WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

            Bitmap bitmap = ((BitmapDrawable) fullImageBottom.getDrawable()).getBitmap();
            // home and lock screen for device 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // On API 28 and newer, both wallpapers are cleared first with the same
                    // combined flags that setBitmap then uses.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
                        manager.clear(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK );

                    manager.setBitmap(bitmap, null, true, manager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    AppConfig.showToast(this, "Wallpaper is Set Both",600);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.showToast(this, "Wallpaper can't be set.",600);
                }
                dialog.dismiss();
            } else {
                try {
                    manager.setBitmap(bitmap);
                    AppConfig.showToast(this, "Set Wallpaper",600);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.showToast(this, "Wallpaper can't be set.",600);
                }
                dialog.dismiss();
            }

    }

    /**
     * Builds the interstitial once and asks it to load on every call; only onDismiss reacts,
     * calling back in here so the next ad starts loading as soon as one is closed.
     */
    private void getInterstitial(){
        if (interstitial == null ){
            AdMostAdListener adListener= new AdMostAdListener() {
                @Override
                public void onReady(String adapterName, int priority) {

                }

                @Override
                public void onFail(int error_code) {

                }

                @Override
                public void onClicked(String adapterName) {

                }

                @Override
                public void onShown(String adapterName) {

                }

                @Override
                public void onComplete(String adapterName) {

                }

                @Override
                public void onDismiss(String adapterName) {
                    getInterstitial();

                }

                @Override
                public void onStatusChanged(int status_id) {

                }
            };

            interstitial = new AdMostInterstitial(this, AppConfig.interstitialZoneId,adListener);

        }
        interstitial.refreshAd(false);
    }

    /**
     * Closes the database that onCreate opened, before the superclass finishes destroying the
     * activity.
     */
    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    /**
     * Shows the ad only when it has loaded; otherwise, or if showing throws, it starts a new load
     * so a later apply tap may show it.
     */
    private void showInterstitialAd() {
        if (interstitial != null && interstitial.isLoaded()){
            try {
                interstitial.show();
            }catch (Exception e){
                getInterstitial();
            }

        }else {
            getInterstitial();
        }

    }


}
