package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.model.ImageUrlSettings;

import java.util.ArrayList;

/**
 * The API addresses, the ad ids, the package details and the state that one screen hands to the
 * next.
 */
public class AppConfig {

    public static String dataUrl, categoryUrl, searchUrl, liveWallpaperUrl;

    public static String adMostAppId = "wallme-app";
    public static String interstitialZoneId = "wallme-interstitial";
    public static String nativeZoneId = "wallme-native";
    public static String adMostZoneId = "wallme-native-full";

    /**
     * "normal" or "live": the kind of list being opened.
     */
    public static String wallpaperType = "normal";
    /**
     * The favourites tab: "ImageWallpaper" or "LiveWallpaper".
     */
    public static String wallType = "ImageWallpaper";
    /**
     * The list handed to the full image screen, and its selected live item.
     */
    public static ArrayList<ImageUrlSettings> wallpaperList = new ArrayList<>();
    public static int selectedPosition;
    /**
     * True while the full image screen is opened from the favourites, which shows no ad pages.
     */
    public static boolean isFavoriteOpen;
    /**
     * The screen that a language change reaches.
     */
    public static Activity mainActivity;

    static {
        // The API host that MainActivity.URL_DATA names, unless a run sets "wallme.api".
        setApiHost(System.getProperty("wallme.api", "https://thumbs.example/v1/wally/"));
    }

    public static void setApiHost(String base) {
        dataUrl = base + "thumbnail";
        categoryUrl = base + "category?name=";
        searchUrl = base + "search?query=";
        liveWallpaperUrl = base + "live";
    }

    /**
     * Shows the message on the main thread, from any thread, and takes it down after ms.
     */
    public static void showToast(Context context, String message, int ms) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            handler.postDelayed(toast::cancel, ms);
        });
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
