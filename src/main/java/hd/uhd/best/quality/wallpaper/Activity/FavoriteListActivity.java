/*
 * Shows the user's saved favorite wallpapers in a grid, with one tab for still images and one for
 * live wallpapers. onCreate opens, or creates, the private SQLite database and both favorite
 * tables, wires the views and tab listeners, and installs a six-column grid whose span pattern
 * repeats every six items. displayData reads the table chosen by the shared AppConfig.wallType
 * into fImgUrl, updates the count label and the empty-state image, and installs a new adapter. It
 * runs from onCreate, from each tab click and from onResume, and the database stays open until
 * onDestroy.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageUrlSettings;
import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.Adapter.FevoriteListAdapter;
import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

public class FavoriteListActivity extends AppCompatActivity {

    public RecyclerView favoriteImageList_rcv;
    public FevoriteListAdapter fevoriteAdapter;
    public SQLiteDatabase database;
    public ArrayList<ImageUrlSettings> fImgUrl;
    public TextView fImageCount, imageWallText, liveWallText;
    public View back;
    public ImageView no_data_found;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // displayData branches on this shared value, so setting it here makes the screen open on
        // the image tab.
        AppConfig.wallType = "ImageWallpaper";

        // The same connection is reused by every displayData call and is closed only in onDestroy.
        database = openOrCreateDatabase("WallMe", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS favorite(id INTEGER PRIMARY KEY autoincrement, url VARCHAR , datetime DATETIME);");
        database.execSQL("CREATE TABLE IF NOT EXISTS favoriteLive (id INTEGER PRIMARY KEY autoincrement, imageThumbnail VARCHAR , liveThumbnail VARCHAR , datetime DATETIME);");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.v6_BlackHigh));

        // The view fields must be filled before the listener setup and tab colouring below, which
        // dereference them.
        findViewById();
        setOnClickListener();

        imageWallClick();

        // The list must exist before displayData runs on the last line of onCreate, because that
        // method clears it and then fills it.
        fImgUrl = new ArrayList<ImageUrlSettings>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
        // Every six items: one full-width tile, then three thirds, then two halves.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int groupPosition) {
                // Position 7 gives 7 % 6 = 1 and a span of 2, so positions 6 to 11 fill three
                // rows: one tile of 6, then 2+2+2, then 3+3.
                switch (groupPosition % 6) {
                    case 0:
                        return 6;
                    case 1:
                    case 2:
                    case 3:
                        return 2;
                    case 4:
                    case 5:
                        return 3;
                }
                return 0;
            }
        });
        favoriteImageList_rcv.setLayoutManager(gridLayoutManager);
        displayData();
    }

    private void findViewById() {
        back = findViewById(R.id.backBut);
        favoriteImageList_rcv = findViewById(R.id.favoriteImageListRcv);
        fImageCount = findViewById(R.id.fImageCount);
        no_data_found = findViewById(R.id.no_data_found);
        imageWallText = findViewById(R.id.imageWallText);
        liveWallText = findViewById(R.id.liveWallText);
    }

    /**
     * Tab highlight only: the selected label turns white and the other light gray.
     */
    private void imageWallClick() {
        imageWallText.setTextColor(getColor(R.color.white));
        liveWallText.setTextColor(getColor(R.color.v6_LightGray));
    }

    private void liveWallClick() {
        imageWallText.setTextColor(getColor(R.color.v6_LightGray));
        liveWallText.setTextColor(getColor(R.color.white));
    }

    private void setOnClickListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite-open flag is cleared before leaving, matching the system back path
                // in onBackPressed.
                AppConfig.isFavoriteOpen = false;
                finish();
            }
        });

        imageWallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWallClick();
                AppConfig.wallType = "ImageWallpaper";
                displayData();
            }
        });

        liveWallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveWallClick();
                AppConfig.wallType = "LiveWallpaper";
                displayData();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void displayData() {
        if (database != null) {
            // Clearing first keeps a tab switch or a resume from appending rows to the previous
            // list.
            fImgUrl.clear();
            if (AppConfig.wallType.equals("ImageWallpaper")) {
                // Only the url column is read, and each row becomes one item whose urlsKey holds
                // it.
                Cursor cursor = database.rawQuery("Select url from favorite", null);
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            ImageUrlSettings blob = new ImageUrlSettings();
                            blob.setUrlsKey(cursor.getString(0));
                            fImgUrl.add(blob);
                        } while (cursor.moveToNext());
                    }
                    no_data_found.setVisibility(View.INVISIBLE);
                } else {
                    AppConfig.showToast(this, "No Data.", 500);
                    no_data_found.setVisibility(View.VISIBLE);
                }
                // The label shows the row count, so it reads 0 when the table is empty.
                fImageCount.setText(Integer.toString(cursor.getCount()));
                cursor.close();
            } else {
                // With Select *, column 0 is the id, so columns 1 and 2 are imageThumbnail and
                // liveThumbnail from the table created in onCreate, stored as thumbnailSize and
                // smallSize.
                Cursor cursor1 = database.rawQuery("Select * from favoriteLive", null);
                if (cursor1.getCount() > 0) {
                    if (cursor1.moveToFirst()) {
                        do {
                            ImageUrlSettings blob = new ImageUrlSettings();
                            blob.setThumbnailSize(cursor1.getString(1));
                            blob.setSmallSize(cursor1.getString(2));
                            fImgUrl.add(blob);
                        } while (cursor1.moveToNext());
                    }
                    no_data_found.setVisibility(View.INVISIBLE);
                } else {
                    AppConfig.showToast(this, "No Data.", 500);
                    no_data_found.setVisibility(View.VISIBLE);
                }
                fImageCount.setText(Integer.toString(cursor1.getCount()));
                cursor1.close();
            }

            // A new adapter is built on every call instead of notifying the old one, so the grid
            // always reflects the freshly filled list.
            fevoriteAdapter = new FevoriteListAdapter(FavoriteListActivity.this, fImgUrl);
            favoriteImageList_rcv.setAdapter(fevoriteAdapter);
        }
    }

    @Override
    public void onResume() {
        // Reloading here shows favorites that were added or removed while another screen was in
        // front.
        displayData();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the connection opened in onCreate.
        database.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back button clears the same flag as the on-screen back button.
        AppConfig.isFavoriteOpen = false;
        super.onBackPressed();
    }
}
