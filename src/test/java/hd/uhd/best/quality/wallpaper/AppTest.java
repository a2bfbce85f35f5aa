package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import app.storage.AppConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import backend.BackendStandIn;

import hd.uhd.best.quality.wallpaper.Activity.AutoWallpaperChangeActivity;
import hd.uhd.best.quality.wallpaper.Activity.MainActivity;
import hd.uhd.best.quality.wallpaper.Activity.SplashScreenActivity;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh backend stand-in on loopback, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn(backendData(), 0);
        AppConfig.setApiHost(backend.url());
        FirebaseRemoteConfig.configUrl = backend.url() + "config";
    }

    protected JSONObject backendData() throws Exception {
        return BackendStandIn.defaultData();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // Robolectric starts each test afresh but keeps AppCompat's static list of live activities
        // and night mode: reset them as a new process would.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // The auto wallpaper timer lives as long as the process.
        if (AutoWallpaperChangeActivity.timer != null) {
            AutoWallpaperChangeActivity.timer.cancel();
            AutoWallpaperChangeActivity.timer = null;
        }
    }

    /** The app's database, opened so that every cursor it gives is kept in opened. */
    protected static SQLiteDatabase recordingDatabase(Context context, List<Cursor> opened) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("WallMe").getPath(), (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            opened.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READWRITE);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run the work that other threads post, until done. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The splash's flow up to the intent it starts MainActivity with. */
    protected static Intent splashToMain() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(splash)) != null);
        return next[0];
    }

    protected static MainActivity startMain() throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, splashToMain()).setup().get();
    }
}
