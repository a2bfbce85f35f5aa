/*
 * Fills the favourite tables before FavoriteListActivity opens, then checks the counts each tab
 * shows, the intent and shared AppConfig state a tap hands to the full image screen, and that each
 * tab reload closes its cursor. Image addresses point at the backend's images path so the full
 * image screen can load them.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.Activity.FavoriteListActivity;
import hd.uhd.best.quality.wallpaper.Activity.FullimageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FavoriteListActivityTest extends AppTest {

    private String image(String id, String size) {
        return backend.url() + "images/photo-" + id + "-" + size + ".png";
    }

    private SQLiteDatabase database() {
        // Creates both tables only if absent, so rows can be inserted before the activity first
        // opens the database.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("WallMe", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite(id INTEGER PRIMARY KEY autoincrement, url VARCHAR , datetime DATETIME);");
        db.execSQL("CREATE TABLE IF NOT EXISTS favoriteLive (id INTEGER PRIMARY KEY autoincrement, imageThumbnail VARCHAR , liveThumbnail VARCHAR , datetime DATETIME);");
        return db;
    }

    private static FavoriteListActivity open() {
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Intent tap(FavoriteListActivity activity, int position) {
        // The row must already be laid out, or the holder lookup returns null; a tap on its image
        // view starts the next screen.
        activity.favoriteImageList_rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivBrandSingleItem).performClick();
        return nextStarted(activity);
    }

    @Test
    public void imageTabOpensFavouriteWithoutAdPages() throws Exception {
        SQLiteDatabase db = database();
        for (int i = 0; i < 15; i++) {
            db.execSQL("INSERT INTO favorite(url , datetime) VALUES(?, datetime());", new Object[]{image("city" + i, "regular")});
        }
        FavoriteListActivity activity = open();
        // Fifteen rows give the count "15", and the empty-list view stays hidden.
        assertEquals("15", activity.fImageCount.getText().toString());
        assertEquals(View.INVISIBLE, activity.no_data_found.getVisibility());

        Intent intent = tap(activity, 1);
        // Position 1 opens the second inserted row, city1.
        assertEquals(image("city1", "regular"), intent.getStringExtra("regular"));
        assertTrue(AppConfig.isFavoriteOpen);
        assertEquals("normal", AppConfig.wallpaperType);
        FullimageActivity full = FullimageActivityTest.openFullImage(intent);
        assertEquals(R.drawable.heartt, FullimageActivityTest.heart(full));
        // With 15 favourites the last page, position 14, is still type 0, so no ad pages were
        // mixed in while isFavoriteOpen was set.
        assertEquals(0, full.sliedImg.getAdapter().getItemViewType(14));

        activity.back.performClick();
        // Leaving the screen resets the flag, so a later opening from elsewhere is not treated as
        // coming from the favourites.
        assertFalse(AppConfig.isFavoriteOpen);
    }

    @Test
    public void liveTabOpensFavouriteVideoInLiveMode() throws Exception {
        SQLiteDatabase db = database();
        for (int i = 0; i < 2; i++) {
            db.execSQL("INSERT INTO favoriteLive(imageThumbnail , liveThumbnail , datetime) VALUES(?, ?, datetime());",
                    new Object[]{image("live" + i, "thumb"), backend.url() + "videos/live" + i + ".mp4"});
        }
        FavoriteListActivity activity = open();
        // The image tab opens first and has no rows, so it shows 0 and the empty view until the
        // live tab is chosen.
        assertEquals("0", activity.fImageCount.getText().toString());
        assertEquals(View.VISIBLE, activity.no_data_found.getVisibility());
        activity.liveWallText.performClick();
        idle();
        assertEquals("2", activity.fImageCount.getText().toString());

        Intent intent = tap(activity, 1);
        assertEquals(image("live1", "thumb"), intent.getStringExtra("regular"));
        // A live tap switches to live mode and records the tapped row as selectedPosition, 1 here.
        assertEquals("live", AppConfig.wallpaperType);
        assertEquals(1, AppConfig.selectedPosition);
        FullimageActivity full = FullimageActivityTest.openFullImage(intent);
        assertEquals(R.drawable.heartt, FullimageActivityTest.heart(full));
    }

    @Test
    public void eachTabReloadClosesItsCursor() throws Exception {
        database();
        FavoriteListActivity activity = open();
        List<Cursor> opened = new ArrayList<>();
        // Swapped in after opening so only the two tab reloads are recorded; each reload queries
        // once, giving two cursors that must both be closed.
        activity.database = recordingDatabase(activity, opened);
        activity.liveWallText.performClick();
        activity.imageWallText.performClick();
        assertEquals(2, opened.size());
        assertTrue(opened.get(0).isClosed());
        assertTrue(opened.get(1).isClosed());
    }
}
