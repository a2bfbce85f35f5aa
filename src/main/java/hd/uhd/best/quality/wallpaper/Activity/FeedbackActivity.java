/*
 * Runs the help and feedback screen. The cancel and back buttons simply finish the activity. The
 * send button collects device and app details, builds a pre-filled email from them, and opens a
 * chooser of apps that handle mailto links. If no app can handle the request, a toast is shown
 * instead.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.R;

import java.lang.reflect.Field;

public class FeedbackActivity extends AppCompatActivity {

    public CardView cancel, sendFeed;
    public View back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.v6_BlackHigh));

        cancel = findViewById(R.id.cancel_feedback);
        sendFeed = findViewById(R.id.send_feedback);
        back = findViewById(R.id.backBut);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This device identifier comes from the system secure settings and goes on the
                // first line of the email body.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String deviceName = Build.MODEL;
                int android_version_int = Build.VERSION.SDK_INT;
                String manufacturer = Build.MANUFACTURER;
                String android_version_str = Build.VERSION.RELEASE;
                // Takes the name of the VERSION_CODES field whose value equals the API level,
                // e.g. R on API 30.
                String android_version_code = "";
                // Every public field is checked. Fields whose getInt call throws are skipped, and
                // the last match found wins. If nothing matches, the name stays empty.
                for (Field field : Build.VERSION_CODES.class.getFields()) {
                    try {
                        if (field.getInt(null) == android_version_int) {
                            android_version_code = field.getName();
                        }
                    } catch (Exception ignored) {
                    }
                }

                // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
                // mailto links.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setType("text/html");
                i.setData(Uri.parse("mailto:"));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // EXTRA_EMAIL takes an array of recipient addresses, here holding one.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Help & Feedback (WallMe)");
                // The body lists one labelled field per line, ending with a note asking the user
                // to leave those lines unedited.
                i.putExtra(Intent.EXTRA_TEXT,
                        "Android_Id           :  " + android_id + "\n" +
                                " Manufacturer     :  " + manufacturer + "\n" +
                                " Device Name      :  " + deviceName + "\n" +
                                " Android_Version  :  " + android_version_str + " (" + android_version_int + ") - " + android_version_code + "\n" +
                                " App_Version      :  " + AppConfig.getAppVersionName(getApplicationContext()) + "\n" +
                                " App_Version_Code :  " + AppConfig.getAppVersionCode(getApplicationContext()) +
                                "\n\n -- Please don't edit anything above this line , to help us serve you better -- \n\n ");
                // The chooser lets the user pick a mail app. If no activity can take the intent,
                // ActivityNotFoundException is caught and a toast appears instead.
                try {
                    startActivity(Intent.createChooser(i, "Send Mail"));
                } catch (ActivityNotFoundException ex) {
                    AppConfig.showToast(FeedbackActivity.this, "There are no email clients installed.", 900);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back, like cancel, only finishes the activity and sends nothing.
                finish();
            }
        });
    }
}
