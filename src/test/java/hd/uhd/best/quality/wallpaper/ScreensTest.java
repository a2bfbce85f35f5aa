/*
 * Checks SettingActivity's night-mode switch and language buttons, FeedbackActivity's send and
 * cancel buttons, the foreground notification of NotificationService, and playback in
 * VideoLiveWallpaper's engine. Settings are verified by reading back the WallMe database and
 * shared preferences. The services are built with Robolectric and inspected through their shadows.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.SurfaceView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import hd.uhd.best.quality.wallpaper.Activity.FeedbackActivity;
import hd.uhd.best.quality.wallpaper.Activity.MainActivity;
import hd.uhd.best.quality.wallpaper.Activity.SettingActivity;
import hd.uhd.best.quality.wallpaper.Service.NotificationService;
import hd.uhd.best.quality.wallpaper.Service.VideoLiveWallpaper;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Settings, help & feedback, and the two services. */
public class ScreensTest extends AppTest {

    /**
     * Returns column 0 of the first row. The table must exist and hold a row, because getString on
     * an empty cursor throws.
     */
    private static String stored(Context context, String sql) {
        Cursor cursor = context.openOrCreateDatabase("WallMe", Context.MODE_PRIVATE, null).rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    @Test
    public void settingsStoreNightModeAndLanguageAndRecreateMain() throws Exception {
        // MainActivity is started first so the test can see that a language change recreates it.
        MainActivity main = startMain();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch night = settings.findViewById(R.id.themeSwitch);
        // Checking the switch stores true and sets the app-wide night mode to YES; unchecking it
        // stores false.
        night.setChecked(true);
        assertEquals("true", stored(settings, "Select theme From checkStatusMode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        night.setChecked(false);
        assertEquals("false", stored(settings, "Select theme From checkStatusMode"));

        // Choosing Hindi stores hi in both the appLang table and the My_Lang preference, and sets
        // the running main screen changing configuration.
        settings.findViewById(R.id.hindi).performClick();
        idle();
        assertEquals("hi", stored(settings, "Select lang From appLang"));
        assertEquals("hi", settings.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", null));
        assertTrue(main.isChangingConfigurations());

        // A newly created SettingActivity shows its label in Hindi, so the stored language is
        // applied when the screen is created.
        SettingActivity hindi = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("एप्लिकेशन भाषा", hindi.appLanguage.getText().toString());
        hindi.findViewById(R.id.eng).performClick();
        assertEquals("", stored(hindi, "Select lang From appLang"));
        // Resets the JVM default locale so that tests run later are not left in Hindi.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void feedbackSendsMailWithDetailsAndCancelCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.sendFeed.performClick();
        // Sending wraps the mail intent in a chooser, so the mailto intent is read from
        // EXTRA_INTENT.
        Intent mail = nextStarted(feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App_Version      :  1.0"));
        feedback.cancel.performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void notificationServiceRunsInForeground() {
        // The service is created and then sent a start command, after which its shadow holds the
        // foreground notification.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("ChannelId1", notification.getChannelId());
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // The notification's channel ChannelId1 must also be registered with the
        // NotificationManager.
        assertNotNull(manager.getNotificationChannel("ChannelId1"));
    }

    @Test
    public void liveWallpaperEnginePlaysDownloadedVideo() throws Exception {
        VideoLiveWallpaper service = Robolectric.buildService(VideoLiveWallpaper.class).create().get();
        File video = new File(service.getFilesDir(), "live.mp4");
        // The file is written so that it exists. ShadowMediaPlayer takes the 1000 ms duration from
        // the media info added next, not from these three bytes.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoLiveWallpaper.VideoEngine engine = (VideoLiveWallpaper.VideoEngine) service.onCreateEngine();
        // Creating the surface starts the player on the file's path, playing and looping.
        engine.onSurfaceCreated(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), shadowOf(engine.player).getDataSource());
        assertTrue(engine.player.isPlaying());
        assertTrue(engine.player.isLooping());
    }
}
