/*
 * On any broadcast, asks the network checker whether the device is offline and discards the
 * answer. A BadTokenException raised during that call is caught and its message is shown as a
 * short toast.
 */
package hd.uhd.best.quality.wallpaper.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import app.lib.common.core.modules.storage.NetworkChecker;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            NetworkChecker.get(context).isOffline();
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
