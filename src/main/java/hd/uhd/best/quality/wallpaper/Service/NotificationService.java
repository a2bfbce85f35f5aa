/*
 * Runs as a foreground service that keeps a minimal-importance notification posted for as long as
 * it is alive. On each start command it registers the channel on Android 8 and later, builds a
 * notification with a custom layout that opens the app's settings for that channel when tapped,
 * and promotes itself to the foreground. Clients cannot bind to it.
 */
package hd.uhd.best.quality.wallpaper.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import hd.uhd.best.quality.wallpaper.R;

public class NotificationService extends Service {

    /**
     * Registration is needed before posting on API 26+. Running it on every start is harmless,
     * because re-creating an existing channel id leaves its importance unchanged.
     */
    public final void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "ChannelId1";
            NotificationChannel notificationChannel = new NotificationChannel(channel_id,
                    "Foreground notification", NotificationManager.IMPORTANCE_MIN);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createChannel();


        Intent notificationIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        // "ChannelId1" must match the id used at channel creation and in the builder, or the
        // settings screen would show a different channel from the one posted.
        notificationIntent.putExtra(Settings.EXTRA_CHANNEL_ID, "ChannelId1");
        // Request code 0 with FLAG_UPDATE_CURRENT means a repeated start reuses the same
        // PendingIntent and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_service_exit_activity);

        Notification notification = new NotificationCompat.Builder(this, "ChannelId1")
                .setCustomContentView(remoteViews)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.uhd_logo_96px)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
        // Id 1 is nonzero, as startForeground requires, and a later start replaces this
        // notification instead of adding another.
        startForeground(1, notification);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
