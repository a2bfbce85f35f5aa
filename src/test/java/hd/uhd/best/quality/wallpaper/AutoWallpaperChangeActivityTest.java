/*
 * Drives the auto wallpaper screen through its clicks and dialogs and checks the autoWallSetting
 * row it writes, the NotificationService it starts and stops, and the static timer that sets
 * wallpapers. Settings are read back through the activity's own database, and the shadow
 * WallpaperManager records which bitmap each screen received. The timer tests rely on AppTest
 * cancelling the static timer after every test.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import app.storage.WallpaperStorage;

import hd.uhd.best.quality.wallpaper.Activity.AutoWallpaperChangeActivity;
import hd.uhd.best.quality.wallpaper.Service.NotificationService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AutoWallpaperChangeActivityTest extends AppTest {

    /**
     * Granted before every test because the timer's runs set wallpapers through WallpaperManager,
     * which needs this permission.
     */
    @Before
    public void allowWallpaper() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER);
    }

    /**
     * Reads the column from the first row only; the settings table is used as a one-row table, so
     * moveToFirst lands on it.
     */
    private static String setting(AutoWallpaperChangeActivity activity, String column) {
        Cursor cursor = activity.database.rawQuery("Select " + column + " From autoWallSetting", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    private static AutoWallpaperChangeActivity open() {
        AutoWallpaperChangeActivity activity = Robolectric.buildActivity(AutoWallpaperChangeActivity.class).setup().get();
        // Runs the work the activity posted during setup, so the views show the stored settings
        // before any assertion.
        idle();
        return activity;
    }

    @Test
    public void switchStartsAndStopsNotificationService() throws Exception {
        AutoWallpaperChangeActivity activity = open();
        assertEquals("Daily", activity.durationValueText.getText().toString());
        activity.on_off_btn.performClick();
        assertEquals("true", setting(activity, "onOff"));
        // The switch stores "true" and starts NotificationService; the next-started and
        // next-stopped queues each hand out one intent per call.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        activity.on_off_btn.performClick();
        assertEquals("false", setting(activity, "onOff"));
        assertEquals(NotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dialogChoicesAreSaved() throws Exception {
        AutoWallpaperChangeActivity activity = open();
        activity.chooseScreen.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lockScreen).performClick();
        assertEquals("Lock Screen", setting(activity, "screen"));
        assertEquals("Lock Screen", activity.screenValueText.getText().toString());

        activity.duration.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.hours6)).setChecked(true);
        assertEquals("6 Hours", setting(activity, "duration"));
        assertEquals("6 Hours", ((RadioButton) dialog.findViewById(R.id.hours6)).getText().toString());

        activity.category.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myFolder).performClick();
        assertEquals("My Folder", setting(activity, "category"));
        assertEquals(View.VISIBLE, activity.changeFolderCardView.getVisibility());

        activity.changeFolderIcon.performClick();
        Intent picker = nextStarted(activity);
        // The picker arrives as a chooser, so the document tree intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Tree ids take the form volume:path. The volume primary maps to external storage, so
        // primary:Pictures/Walls becomes that directory plus /Pictures/Walls; another volume id
        // such as 1234-ABCD maps under /storage.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures%2FWalls")));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Walls", setting(activity, "changeFloderd"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3ADCIM")));
        assertEquals("/storage/1234-ABCD/DCIM", setting(activity, "changeFloderd"));
    }

    private static void pickInterval(AutoWallpaperChangeActivity activity, int id) {
        activity.duration.performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(id)).setChecked(true);
    }

    @Test
    public void timerRunsWhileOnAndANewIntervalReplacesIt() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        AutoWallpaperChangeActivity activity = open();
        activity.on_off_btn.performClick();
        // Set straight in the table so the timer's runs target the lock screen, whose bitmap is
        // the one awaited below.
        activity.database.execSQL("UPDATE autoWallSetting SET screen = 'Lock Screen' WHERE ID = 1 ");
        pickInterval(activity, R.id.min5);
        // The five minute interval leads to a run well inside the 15 second wait, so this returns
        // once the timer has set the lock wallpaper.
        idleUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);

        Timer fiveMinutes = AutoWallpaperChangeActivity.timer;
        pickInterval(activity, R.id.daily);
        // A new interval builds a new Timer and cancels the old one; a cancelled java.util.Timer
        // throws IllegalStateException when asked to schedule.
        assertNotSame(fiveMinutes, AutoWallpaperChangeActivity.timer);
        assertThrows(IllegalStateException.class, () -> fiveMinutes.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));

        // A new process opens the screen with the switch stored on.
        AutoWallpaperChangeActivity.timer.cancel();
        // Clearing the static field mimics a fresh process; opening the screen with onOff stored
        // as true must create a timer again.
        AutoWallpaperChangeActivity.timer = null;
        open();
        assertNotNull(AutoWallpaperChangeActivity.timer);
    }

    @Test
    public void timerSetsFavouriteOrBundledPictureOnChosenScreen() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        AutoWallpaperChangeActivity activity = open();
        // The screen is stored before the switch so that the run the switch triggers already
        // targets the lock screen.
        activity.database.execSQL("UPDATE autoWallSetting SET screen = 'Lock Screen' WHERE ID = 1 ");
        activity.on_off_btn.performClick();
        // With the favourites folder empty the run toasts and falls back to a picture bundled with
        // the app, set on the lock screen only.
        assertEquals("Folder is Empty", toast());
        Bitmap bundled = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        assertNotNull(bundled);
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // A 7 by 5 JPEG in the favourites folder has a width that tells it apart from the bundled
        // picture.
        File favourite = new File(WallpaperStorage.getStorageDirectory(activity) + "/WallMe_Favorite", "city1.jpeg");
        try (FileOutputStream out = new FileOutputStream(favourite)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        activity.database.execSQL("UPDATE autoWallSetting SET screen = 'Both Screen' WHERE ID = 1 ");
        // Called directly rather than through the timer, so the new screen choice applies at once;
        // both flags must then hold the 7 pixel wide favourite.
        activity.setAutoWallpaper();
        assertEquals(7, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(7, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK).getWidth());
        assertTrue(bundled.getWidth() != 7);
    }
}
