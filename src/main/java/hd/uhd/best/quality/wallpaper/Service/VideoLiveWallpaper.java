/*
 * Runs a wallpaper service whose engine plays files/live.mp4 onto the wallpaper surface. The
 * player is built when a surface appears, paused and resumed as the wallpaper hides and shows, and
 * released when the surface goes, so each player lives only as long as one surface.
 */
package hd.uhd.best.quality.wallpaper.Service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

/**
 * Plays the video that FullimageActivity downloaded to files/live.mp4 as the live wallpaper,
 * looping and muted.
 */
public class VideoLiveWallpaper extends WallpaperService {

    /**
     * Asks the system to make this service the live wallpaper.
     */
    public static void setLiveWallpaper(Context context) {
        // The extra names this service as the component the system's change screen should preview
        // and offer.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoLiveWallpaper.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        public MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A fresh player for each surface: the file is read at this moment, so a video
            // downloaded later shows only when a new surface is created.
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(new File(getFilesDir(), "live.mp4").getAbsolutePath());
                player.setLooping(true);
                // Zero on both channels mutes the sound; prepare() is synchronous and returns once
                // the file is ready for start().
                player.setVolume(0, 0);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The player is null once the surface is destroyed, so visibility changes after that
            // do nothing.
            if (player != null) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                // Nulled after release so later visibility events skip the released player.
                player.release();
                player = null;
            }
        }
    }
}
