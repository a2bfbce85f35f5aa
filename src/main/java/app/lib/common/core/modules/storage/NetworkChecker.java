package app.lib.common.core.modules.storage;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hd.uhd.best.quality.wallpaper.R;

/**
 * Checks the connection the way the splash screen does and tells the user when there is none.
 */
public class NetworkChecker {
    private final Context context;

    private NetworkChecker(Context context) {
        this.context = context;
    }

    public static NetworkChecker get(Context context) {
        return new NetworkChecker(context);
    }

    /**
     * True when no network is active; the user is then told with a dialog on the context's window,
     * which throws WindowManager.BadTokenException where that window is gone.
     */
    public boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("No Internet Available")
                .setIcon(R.drawable.without_internet)
                .setPositiveButton("OK", null)
                .show();
        return true;
    }
}
