/*
 * Shows the launch screen, sets up the local database and theme, and then lets the user in only
 * after a connectivity check, a remote version check and a data download. onCreate opens the
 * "WallMe" database, which openOrCreateDataTable fills and onDestroy closes, and then calls
 * checkInternet. With a network, getFirebaseData compares Remote Config values with the installed
 * app. It either blocks with an update dialog or calls getData. getData passes the fetched JSON
 * array to MainActivity and finishes. A missing network, a failed Remote Config fetch or a failed
 * download ends in a non-cancelable dialog that restarts this activity.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.model.CategorySettings;
import app.storage.AppConfig;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Opened in onCreate just before openOrCreateDataTable uses it, and closed in onDestroy.
     */
    public SQLiteDatabase sqLiteDatabase;
    /**
     * Reused for both queries in openOrCreateDataTable and closed after each one.
     */
    public Cursor cursorMODE;
    /**
     * Theme flag read from the first checkStatusMode row; true switches the app to night mode.
     */
    public boolean checkMode;
    /**
     * Remote Config keys read in getFirebaseData: the latest version code, the expected package
     * name and the lowest version code still allowed to run.
     */
    private String KEY_UPDATE_VERSION = "version";
    private String KEY_UPDATE_PACKAGE_NAME = "pname";
    private String KEY_LAST_UPDATE_VERSION = "minimumversion";
    private ArrayList<CategorySettings> list;
    private String TAG = SplashScreenActivity.class.getSimpleName() + "-->";

    /**
     * Only checks that an active network is reported, not that it reaches the internet. A
     * connected but offline network goes on to the Remote Config fetch, and that fetch's failure
     * leads to retryDialog.
     */
    private void checkInternet() {
        ConnectivityManager manger = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manger.getActiveNetworkInfo();
        if (info != null) {
            getFirebaseData();
        } else {
            // Non-cancelable, so the only way forward is Retry.
            Dialog alertDialog = new MaterialAlertDialogBuilder(this)
                    .setTitle("No Internet Available")
                    .setIcon(R.drawable.without_internet)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts a fresh instance and finishes this one, so onCreate reruns
                            // the whole sequence, database setup included. The no-animation flag
                            // and the finish override keep the swap from showing.
                            Intent intent = new Intent(SplashScreenActivity.this, SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }
                    }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Runs after checkInternet returns. That call only starts asynchronous work or shows a dialog,
     * so the label is still filled in.
     */
    private void displayVersionName() {
        TextView versionName = findViewById(R.id.tv_App_Version);
        versionName.setText("Version:" + AppConfig.getAppVersionName(this));
    }

    // API
    private void getData() {
        // GETs AppConfig.dataUrl. The response must hold a "data" array, which is passed on as a
        // string and not parsed further here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppConfig.dataUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray dataUrl = response.getJSONArray("data");
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // MainActivity has to read the array from the "BUNDLE" extra under the
                    // "JSONARRAY" key.
                    bundle.putString("JSONARRAY", dataUrl.toString());
                    intent.putExtra("BUNDLE", bundle);
                    startActivity(intent);
                    // Finishing keeps the back button from returning to the splash screen.
                    finish();
                } catch (JSONException e) {
                    retryDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                retryDialog();
            }
        });
        // A new queue is made for each call. The finished listener stops it once its single
        // request completes, with success or error.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(jsonObjectRequest);
    }

    private void getFirebaseData() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSetting = new FirebaseRemoteConfigSettings.Builder();
        // A 1-second minimum interval makes nearly every launch fetch fresh values instead of
        // using cached ones; the fetch gives up after 5 seconds.
        configSetting.setMinimumFetchIntervalInSeconds(1);
        configSetting.setFetchTimeoutInSeconds(5);
        remoteConfig.setConfigSettingsAsync(configSetting.build());

        Task<Boolean> fetchAndActivate = remoteConfig.fetchAndActivate();
        // Passing the activity ties the listener to its lifecycle, so the callback is removed when
        // the activity stops.
        fetchAndActivate.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // Success does not depend on whether new values were activated; the task's Boolean
                // result is not used.
                if (task.isSuccessful()) {
                    // Both version keys must hold integer strings; they are compared below with
                    // the installed version code.
                    int CurrentVersion = Integer.parseInt(remoteConfig.getString(KEY_UPDATE_VERSION));
                    int AppVersion = AppConfig.getAppVersionCode(SplashScreenActivity.this);
                    int lastVersion = Integer.parseInt(remoteConfig.getString(KEY_LAST_UPDATE_VERSION));
                    final String CurrentPackageName = remoteConfig.getString(KEY_UPDATE_PACKAGE_NAME);
                    final String AppPackageName = AppConfig.getAppPackageName(SplashScreenActivity.this);

                    // The package check comes first. A mismatch or an empty local name skips both
                    // version checks and forces an update to the remote package.
                    if (TextUtils.equals(CurrentPackageName, AppPackageName) && !AppPackageName.isEmpty()) {
                        // Example with minimumversion 10 and version 12: app code 9 gets this
                        // forced dialog, 11 gets the optional one, and 12 or more goes straight to
                        // getData.
                        if (AppVersion < lastVersion) {
                            // Non-cancelable, so the app cannot continue past this point. UPDATE
                            // opens the store and closes the splash, so a return starts it anew.
                            AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).setTitle("New Version Available")
                                    .setMessage("To use this app, download the latest version.").setIcon(R.drawable.ic_baseline_download_24)
                                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConfig.getAppPackageName(SplashScreenActivity.this)));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else if (AppVersion < CurrentVersion) {
                            // Optional update: the user may decline and continue.
                            Dialog showDialog = new MaterialAlertDialogBuilder(SplashScreenActivity.this).setTitle("New Version Available")
                                    .setMessage("Please update to new version.")
                                    .setIcon(R.drawable.ic_baseline_download_24)
                                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConfig.getAppPackageName(SplashScreenActivity.this)));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("NO! thanks", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            // Dismiss fires after either button and after a back-press or
                            // outside-tap cancel. So getData runs in every case, even after UPDATE
                            // has opened the store.
                            showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    getData();
                                }
                            });
                            showDialog.show();
                        } else {
                            getData();
                        }
                    } else {
                        // Opens the store page of the package named in Remote Config, not this
                        // app's own package.
                        AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).setTitle("New Version Available")
                                .setMessage("To use this app, download the latest version.").setIcon(R.drawable.ic_baseline_download_24)
                                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + CurrentPackageName));
                                        startActivity(intent);
                                        finish();
                                    }
                                }).create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                } else {
                    // Reached when the fetch fails or times out.
                    retryDialog();

                }
            }
        });
    }

    /**
     * Makes sure the checkStatusMode table holds at least one row and reads the theme of its first
     * row to choose night mode. Also makes sure the favoriteLive table exists.
     */
    private void openOrCreateDataTable() {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS checkStatusMode " +
                "(id INTEGER PRIMARY KEY autoincrement , theme BOOLEAN DEFAULT 'false' );");
        String selectQuery = "Select * From checkStatusMode ";
        cursorMODE = sqLiteDatabase.rawQuery(selectQuery, null);
        // On first launch a default row is inserted, so the second query below always has a row
        // for moveToFirst and getString.
        if (cursorMODE.getCount() == 0) {
            sqLiteDatabase.execSQL("INSERT INTO checkStatusMode ( theme ) VALUES('false')");
        }
        cursorMODE.close();
        String selectQueryColumn = "Select * From checkStatusMode";
        cursorMODE = sqLiteDatabase.rawQuery(selectQueryColumn, null);
        cursorMODE.moveToFirst();

        // Column index 1 is theme (0 is id). The stored text 'false' parses to false; only a
        // case-insensitive "true" gives true.
        checkMode = Boolean.parseBoolean(cursorMODE.getString(1));
        cursorMODE.close();

        // Only switches night mode on. A false flag leaves the current default mode as it is
        // rather than forcing day mode.
        if (checkMode) {
            overridePendingTransition(0, 0);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            overridePendingTransition(0, 0);

        }
        // Only makes sure the table exists; nothing in this activity reads or writes it.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "favoriteLive" + " (id INTEGER PRIMARY KEY autoincrement, imageThumbnail VARCHAR , liveThumbnail VARCHAR , datetime DATETIME);");

    }

    /**
     * Every finish path, including the restarts and the hand-off to MainActivity, goes through
     * here, so none of them plays an exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy. A restart opens a new connection in the new instance's
        // onCreate.
        sqLiteDatabase.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.new_splash_screen);
        Window window = SplashScreenActivity.this.getWindow();
        // A translucent status bar lets the splash layout draw under it.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setNavigationBarColor(getResources().getColor(R.color.grey));

        // Must run before openOrCreateDataTable, which uses sqLiteDatabase right away.
        sqLiteDatabase = openOrCreateDatabase("WallMe", Context.MODE_PRIVATE, null);
        openOrCreateDataTable();


        checkInternet();

        displayVersionName();
    }

    /**
     * Shared by getData and getFirebaseData. Refresh restarts this activity in the same way as the
     * no-internet dialog.
     */
    public void retryDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).setTitle("No Data Found").setMessage("Unstable Internet Connection Please Check").setIcon(R.drawable.ic_baseline_clear_24)
                .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SplashScreenActivity.this, SplashScreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
