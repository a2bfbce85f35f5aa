/*
 * Starts the app end to end under Robolectric and prints what its screens show, for a person to
 * read rather than to assert. The backend is started and the API and config addresses point at it,
 * the manifest's launcher activity is created, and the main looper is driven until the splash
 * either starts another activity or shows a dialog. The started activity is then built with that
 * same intent and its two lists and version text are printed; the backend is stopped on both
 * paths.
 */
package hd.uhd.best.quality.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.AppConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does: the backend stand-in on this machine, then the manifest's
 * launcher activity under Robolectric, then the activity it starts; prints what the screen shows.
 * -Dbackend=stopped starts the stand-in and stops it before the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Turns off Android's reports of resources collected without being closed, so they do not
        // mix into the printout.
        dalvik.system.CloseGuard.setEnabled(false);
        BackendStandIn backend = new BackendStandIn(BackendStandIn.defaultData(), 0);
        AppConfig.setApiHost(backend.url());
        FirebaseRemoteConfig.configUrl = backend.url() + "config";
        // Stopping after the addresses are set leaves the app pointed at a backend that no longer
        // answers, which shows the offline path.
        if ("stopped".equals(System.getProperty("backend"))) {
            backend.stop();
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest rather than named, so the run follows
        // whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.tv_App_Version)).getText());
        Intent next = null;
        // Polls for up to 20 seconds: idling the main looper runs work posted from network
        // threads, and the sleep gives those threads time. The loop ends at the first started
        // activity or shown dialog.
        for (long end = System.currentTimeMillis() + 20000; next == null && ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // No next activity means a dialog came up or the 20 seconds ran out; in the latter case
        // the dialog is null and is printed as such.
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog) {
                System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage()
                        + " [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
            } else {
                System.out.println("Dialog: " + dialog);
            }
            backend.stop();
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println(main.getClass().getSimpleName() + ":");
        print("  list: ", main.findViewById(R.id.recycler_view));
        print("  menu: ", main.findViewById(R.id.drawer_list));
        System.out.println("  version: " + ((TextView) main.findViewById(R.id.version_name)).getText());
        backend.stop();
    }

    /** Each row as the list binds it: its texts, or [empty] for a row with none (an ad slot). */
    @SuppressWarnings("unchecked")
    private static void print(String label, RecyclerView list) {
        // Holders are created and bound straight from the adapter for every position, so rows
        // print even when the list has not laid them out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder texts = new StringBuilder();
            collect(holder.itemView, texts);
            System.out.println(label + (texts.length() == 0 ? "[empty]" : texts.toString().trim()));
        }
    }

    /**
     * Depth first, so texts come in child order, each followed by a space that print trims at the
     * end.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
