/*
 * Runs SplashScreenActivity against the AppTest backend, whose config block each test can
 * override. It checks each outcome: categories fetched and passed to MainActivity, no-data and
 * no-internet dialogs that restart the splash, forced and optional update dialogs, a redirect to
 * another package's store page, and applying the saved night mode. runSplash restarts the backend
 * when a value is set, so backendData includes the override before the activity sends its request.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import hd.uhd.best.quality.wallpaper.Activity.MainActivity;
import hd.uhd.best.quality.wallpaper.Activity.SplashScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenTest extends AppTest {
    /**
     * Overrides for the next backend start; only version, pname and minimumversion are copied from
     * it.
     */
    private JSONObject config = new JSONObject();

    @Override
    protected JSONObject backendData() throws Exception {
        // Keys that are not overridden keep their values from the base data.
        JSONObject data = super.backendData();
        for (String key : new String[]{"version", "pname", "minimumversion"}) {
            if (config.has(key)) {
                data.getJSONObject("config").put(key, config.getString(key));
            }
        }
        return data;
    }

    /**
     * With a key, the backend is stopped, the value recorded and the backend started again so it
     * serves the new config. With null, the backend that is already running is used as it is.
     */
    private SplashScreenActivity runSplash(String key, String value) throws Exception {
        if (key != null) {
            backend.stop();
            config.put(key, value);
            startBackend();
        }
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * Waits until either shadow has a dialog. Returns the latest dialog if it is a framework
     * AlertDialog, otherwise the latest alert dialog that ShadowAlertDialog tracks.
     */
    private static AlertDialog waitForAlert() throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void fetchesCategoriesAndStartsMainShowingVersion() throws Exception {
        SplashScreenActivity splash = runSplash(null, null);
        assertEquals("Version:1.0", ((TextView) splash.findViewById(R.id.tv_App_Version)).getText().toString());
        // The one-element array lets the lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The categories arrive as a JSON string under JSONARRAY inside the BUNDLE extra: seven
        // entries, the first being nature with its image urls.
        JSONArray categories = new JSONArray(next[0].getBundleExtra("BUNDLE").getString("JSONARRAY"));
        assertEquals(7, categories.length());
        assertEquals("nature", categories.getJSONObject(0).getString("category"));
        assertTrue(categories.getJSONObject(0).getString("urls").contains("photo-nature0-"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableBackendShowsNoDataFoundAndRefreshRestarts() throws Exception {
        // The backend is stopped before the splash runs, so the category request fails.
        backend.stop();
        SplashScreenActivity splash = runSplash(null, null);
        AlertDialog dialog = waitForAlert();
        assertEquals("No Data Found", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Starts the backend again at the end.
        startBackend();
    }

    @Test
    public void noNetworkShowsNoInternetWithRetry() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network the dialog is already showing after setup, with no wait needed.
        SplashScreenActivity splash = runSplash(null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void belowMinimumVersionBlocksWithUpdate() throws Exception {
        // A minimum version of 2, above the app's 1.0, blocks the app. The positive button opens
        // this package's store page, and no further intent is started after it.
        SplashScreenActivity splash = runSplash("minimumversion", "2");
        AlertDialog dialog = waitForAlert();
        assertEquals("To use this app, download the latest version.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=hd.uhd.best.quality.wallpaper", nextStarted(splash).getDataString());
        assertNull(nextStarted(splash));
    }

    @Test
    public void newerVersionOffersUpdateThenGoesOn() throws Exception {
        SplashScreenActivity splash = runSplash("version", "2");
        // A newer version 2 brings up an optional update dialog, and MainActivity is not started
        // until the negative button is pressed.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(nextStarted(splash));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void otherPackageNameSendsToThatPackage() throws Exception {
        // A different package name leads to that package's store page and closes the splash.
        SplashScreenActivity splash = runSplash("pname", "other.wallpaper.app");
        AlertDialog dialog = waitForAlert();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=other.wallpaper.app", nextStarted(splash).getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appliesSavedNightMode() throws Exception {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("WallMe", Context.MODE_PRIVATE, null);
        // Seeds the theme table with true before the splash runs, while the default night mode is
        // still follow-system.
        db.execSQL("CREATE TABLE checkStatusMode (id INTEGER PRIMARY KEY autoincrement , theme BOOLEAN DEFAULT 'false' );");
        db.execSQL("INSERT INTO checkStatusMode ( theme ) VALUES('true')");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        runSplash(null, null);
        // The splash reads the saved value and switches night mode to YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
