/*
 * Opens FullimageActivity the way the grid and favourites do and checks its actions against the
 * backend: favouriting adds and removes both a table row and a file, save and share write and
 * offer the image, apply sets home, lock or both screens and asks first while the auto wallpaper
 * switch is stored on, and a live item downloads its video to files/live.mp4 before asking for
 * VideoLiveWallpaper. The static helpers are shared with the favourites tests.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import app.storage.AppConfig;
import app.storage.WallpaperStorage;

import hd.uhd.best.quality.wallpaper.Activity.FullimageActivity;
import hd.uhd.best.quality.wallpaper.Activity.SecoundActivity;
import hd.uhd.best.quality.wallpaper.Service.VideoLiveWallpaper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FullimageActivityTest extends AppTest {

    /** Opens the full image screen from a tap on the grid, and waits for the image. */
    static FullimageActivity openFromGrid(String category, int position) throws InterruptedException {
        // Opens the category grid and taps the given position, giving the intent the grid would
        // start.
        Intent intent = SecoundActivityTest.tap(SecoundActivityTest.open(category, false), position);
        return openFullImage(intent);
    }

    static FullimageActivity openFullImage(Intent intent) throws InterruptedException {
        FullimageActivity activity = Robolectric.buildActivity(FullimageActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.full_image_bottom);
        // Waits until the bottom image has a drawable, meaning the backend image has loaded,
        // before anything is clicked.
        idleUntil(() -> image.getDrawable() != null);
        // the two storage permission requests
        nextStarted(activity);
        // The screen starts two permission request activities on opening; taking both here leaves
        // the started queue for the test's own actions.
        nextStarted(activity);
        return activity;
    }

    static int heart(FullimageActivity activity) {
        // Reports which drawable the heart background was built from: heartff when not a
        // favourite, heartt when it is.
        return shadowOf(activity.favoriteLogo.getBackground()).getCreatedFromResId();
    }

    private static File favoriteFolder() {
        return new File(WallpaperStorage.getStorageDirectory(RuntimeEnvironment.getApplication()), "WallMe_Favorite");
    }

    @Test
    public void favouriteAddsRowAndFileThenRemovesThem() throws Exception {
        FullimageActivity activity = openFromGrid("nature", 3);
        String url = activity.ImgUrl;
        // Grid position 3 of nature shows photo-nature3.
        assertTrue(url.contains("photo-nature3-regular"));
        assertEquals(R.drawable.heartff, heart(activity));

        activity.favoriteImage.performClick();
        assertEquals("Added to favorite list.", toast());
        assertEquals(R.drawable.heartt, heart(activity));
        Cursor rows = activity.database.rawQuery("Select url from favorite", null);
        assertTrue(rows.moveToFirst());
        assertEquals(url, rows.getString(0));
        // The saved file is named from the image's id, nature3, with a .jpeg extension.
        assertTrue(new File(favoriteFolder(), "nature3.jpeg").exists());

        FullimageActivity again = openFromGrid("nature", 3);
        // A second opening reads the stored row, so the heart starts filled; a tap then removes
        // both row and file.
        assertEquals(R.drawable.heartt, heart(again));
        again.favoriteImage.performClick();
        assertEquals("Remove from favorite list.", toast());
        assertEquals(0, again.database.rawQuery("Select url from favorite", null).getCount());
        assertFalse(new File(favoriteFolder(), "nature3.jpeg").exists());
    }

    @Test
    public void saveWritesDownloadAndShareOffersImage() throws Exception {
        FullimageActivity activity = openFromGrid("city", 1);
        activity.save.performClick();
        assertEquals("Image Saved", toast());
        File downloads = new File(WallpaperStorage.getStorageDirectory(activity), "WallMe_Download");
        // One click writes exactly one file into the downloads folder.
        assertEquals(1, downloads.listFiles().length);

        activity.share.performClick();
        Intent chooser = nextStarted(activity);
        // Share starts a chooser; the ACTION_SEND intent inside it carries the JPEG as a stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void applySetsHomeLockOrBothAndAsksWhileAutoWallpaperIsOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER);
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        FullimageActivity activity = openFromGrid("space", 2);
        int[] screens = {R.id.homeScreen, R.id.lockScreen, R.id.bothScreen};
        String[] toasts = {"Wallpaper is Set HomeScreen", "Wallpaper is Set LockScreen", "Wallpaper is Set Both"};
        // Each round opens the apply dialog again and picks the next screen, checked by its toast
        // in the order home, lock, both.
        for (int i = 0; i < screens.length; i++) {
            activity.findViewById(R.id.apply).performClick();
            ShadowDialog.getLatestDialog().findViewById(screens[i]).performClick();
            assertEquals(toasts[i], toast());
        }
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // Set straight in the table; apply now asks before replacing the wallpaper, and the
        // neutral button cancels with a toast.
        activity.database.execSQL("UPDATE autoWallSetting SET onOff = 'true' WHERE ID = 1 ");
        activity.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.homeScreen).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AutoWallPaper Service is On", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("Cancel Wallppaper", toast());
    }

    @Test
    public void liveApplyDownloadsVideoAndStartsLiveWallpaper() throws Exception {
        FullimageActivity activity = openFromGrid("live Wallpaper", 1);
        // Live items hide save and share.
        assertEquals(View.INVISIBLE, activity.save.getVisibility());
        assertEquals(View.INVISIBLE, activity.share.getVisibility());
        // For a live item the small-size field holds the video address, which both the favourite
        // row and the download below use.
        String video = AppConfig.wallpaperList.get(1).getSmallSize();

        activity.favoriteImage.performClick();
        Cursor rows = activity.database.rawQuery("Select imageThumbnail, liveThumbnail from favoriteLive", null);
        assertTrue(rows.moveToFirst());
        assertEquals(video, rows.getString(1));
        assertTrue(rows.getString(0).contains("photo-live1-thumb"));

        activity.findViewById(R.id.apply).performClick();
        Intent[] started = new Intent[1];
        // The download runs away from the main looper, and the live wallpaper intent comes after
        // it, so waiting for the intent also waits for the file.
        idleUntil(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started[0].getAction());
        assertEquals(new ComponentName(activity, VideoLiveWallpaper.class),
                started[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        try (InputStream in = new URL(video).openStream()) {
            // The stored file must match the backend's video byte for byte.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(activity.getFilesDir(), "live.mp4").toPath()));
        }
    }

    @Test
    public void pageChangeFollowsTheShownImage() throws Exception {
        FullimageActivity activity = openFromGrid("nature", 1);
        // Jumping to page 2 without animation must move ImgUrl to that page's image and start no
        // activity.
        activity.sliedImg.setCurrentItem(2, false);
        idle();
        assertTrue(activity.ImgUrl.contains("photo-nature2-regular"));
        assertNull(nextStarted(activity));
    }
}
