/*
 * Settings screen for the night theme and the app language. onCreate applies the locale saved in
 * SharedPreferences before inflating the layout, opens the WallMe database and creates two tables
 * if absent. It then wires the listeners, marks the current language card and reads the saved
 * theme into the switch. The switch sets night mode and writes 'true' or 'false' to row 1 of
 * checkStatusMode. Each language card saves its locale to SharedPreferences and appLang, recreates
 * the screen and tells the main activity through LanguageUpdatable. The database stays open until
 * onDestroy.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.language.LanguageUpdatable;
import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.R;

import java.util.Locale;

public class SettingActivity extends AppCompatActivity {

    public View back, okEng, okHindi, themeIcon;
    public TextView appLanguage;
    public CardView eng, hindi;
    public SQLiteDatabase sqLiteDatabase;
    public Switch themeSwitch;
    public Cursor cursorMODE;
    public Locale myLocale;
    public boolean themeStatus;
    public LanguageUpdatable updateAppLanguage;

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    private void checkAppLangSet() {

        // The label's text comes from the resources of the active locale, so comparing it shows
        // which language is in force. Only the matching card is marked, and neither is marked if
        // both comparisons fail.
        if (appLanguage.getText().equals("App Language")) {
            eng.setCardBackgroundColor(getColor(R.color.x_white));
            okEng.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_done_black_24dp));

        }

        if (appLanguage.getText().equals("एप्लिकेशन भाषा")) {
            hindi.setCardBackgroundColor(getColor(R.color.x_white));
            okHindi.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_done_black_24dp));
        }
    }

    /**
     * Reads column 1 (theme) of the first row, and Boolean.valueOf yields true only for "true",
     * ignoring case. The table needs at least one row; on an empty table getString throws.
     */
    private void checkMODE() {
        cursorMODE = sqLiteDatabase.rawQuery("Select * From checkStatusMode ", null);
        cursorMODE.moveToFirst();
        themeStatus = Boolean.valueOf(cursorMODE.getString(1));
        cursorMODE.close();

    }

    private void findViewById() {
        back = findViewById(R.id.back);

        eng = findViewById(R.id.eng);
        hindi = findViewById(R.id.hindi);
        okEng = findViewById(R.id.okEng);
        okHindi = findViewById(R.id.okHindi);
        appLanguage = findViewById(R.id.appLanguage);

        themeSwitch = findViewById(R.id.themeSwitch);
        themeIcon = findViewById(R.id.themeIcon);
    }

    private void getCheckMODE() {

        checkMODE();

        // Only a stored true changes the switch; false leaves the layout's own state.
        if (themeStatus) {
            themeSwitch.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                themeIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_baseline_wb_sunny_24_black));

            }
        }
    }

    private void onClick() {
        back.setOnClickListener(v -> finish());

        // onCreate registers this listener before getCheckMODE, so setChecked(true) there also
        // fires it, re-applying night mode and rewriting 'true'.
        themeSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            UiModeManager uiManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

            if (b) {
                // From API 28 the mode is set through AppCompatDelegate; below that it goes
                // through the system UiModeManager.
                if (currentAPIVersion >= Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    uiManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
                }

                themeIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_baseline_wb_sunny_24_black));
                // Only the row with ID 1 is updated; if it is absent nothing changes.
                sqLiteDatabase.execSQL("UPDATE checkStatusMode SET theme = 'true' WHERE ID = 1 ");

            } else {

                if (currentAPIVersion >= Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    uiManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                }

                themeIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_baseline_nights_stay_24));
                sqLiteDatabase.execSQL("UPDATE checkStatusMode SET theme = 'false' WHERE ID = 1 ");

            }

        });

        eng.setOnClickListener(v -> {

            String language = "";
            setLocalAppLanguage(language);
            sqLiteDatabase.execSQL("UPDATE appLang SET lang = '" + language + "' WHERE ID = 1 ");

            // recreate reruns onCreate, which reloads the saved locale; the zero transitions
            // around it suppress the animation.
            overridePendingTransition(0, 0);
            recreate();
            overridePendingTransition(0, 0);

            // Uses the field set at the end of onCreate.
            updateAppLanguage.updateLanguage();

        });

        hindi.setOnClickListener(v -> {

            String language = "hi";
            setLocalAppLanguage(language);
            sqLiteDatabase.execSQL("UPDATE appLang SET lang = '" + language + "' WHERE ID = 1 ");

            overridePendingTransition(0, 0);
            recreate();
            overridePendingTransition(0, 0);

            updateAppLanguage.updateLanguage();
        });

    }

    /**
     * Sets the process default locale, updates the base context resources and saves the same
     * string under My_Lang in Settings, so a later loadLocadeAppLang applies it again.
     */
    private void setLocalAppLanguage(String language) {

        myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_Lang", language);
        editor.apply();
    }

    public void loadLocadeAppLang() {
        SharedPreferences prefs = getSharedPreferences("Settings", Activity.MODE_PRIVATE);
        // When no key is saved, this falls back to the empty string, the same value the first card
        // stores.
        String language = prefs.getString("My_Lang", "");

        setLocalAppLanguage(language);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView so the inflated strings use the saved locale.
        loadLocadeAppLang();

        setContentView(R.layout.activity_setting);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.x_per_white));

        sqLiteDatabase = openOrCreateDatabase("WallMe", Context.MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS appLang (id INTEGER PRIMARY KEY autoincrement ,lang VARCHAR );");
        // The theme is stored as the text 'true' or 'false', which checkMODE reads back with
        // Boolean.valueOf.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS checkStatusMode (id INTEGER PRIMARY KEY autoincrement , theme BOOLEAN DEFAULT 'false' );");

        findViewById();

        onClick();

        checkAppLangSet();

        getCheckMODE();


        // Throws ClassCastException unless AppConfig.mainActivity implements LanguageUpdatable.
        // Language clicks rely on this field being set.
        updateAppLanguage = (LanguageUpdatable) AppConfig.mainActivity;


    }

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        sqLiteDatabase.close();
        super.onDestroy();
    }


}
