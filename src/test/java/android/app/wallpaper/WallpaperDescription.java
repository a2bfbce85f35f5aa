package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35 jar
 * lacks; without it WallpaperManager fails to load under Robolectric on SDK 35.
 */
public final class WallpaperDescription {
}
