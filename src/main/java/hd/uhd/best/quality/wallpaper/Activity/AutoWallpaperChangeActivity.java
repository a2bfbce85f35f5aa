/*
 * Lets the user set up automatic wallpaper changes and runs them on a schedule. Every setting
 * lives in one row of the autoWallSetting table in the private "WallMe" database, and each dialog
 * choice updates both its on-screen label and that row. A process-wide Timer calls
 * setAutoWallpaper at the chosen interval. That method re-reads the row, picks a random image from
 * the favorites folder or a user-picked folder, and hands it to WallpaperManager. onCreate must
 * create and seed the row before startAutoTimer or setAutoWallpaper run, because both read columns
 * 1 to 5 of the first row without checking.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.storage.AppConfig;

import app.storage.WallpaperStorage;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;

import hd.uhd.best.quality.wallpaper.R;
import hd.uhd.best.quality.wallpaper.Service.NotificationService;

import java.io.File;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AutoWallpaperChangeActivity extends AppCompatActivity {
    /**
     * Opened in onCreate; every handler and the timer task read and write row 1 of autoWallSetting
     * through this handle.
     */
    public SQLiteDatabase database;
    /**
     * Each dialog is created once in onCreate and gets its layout and listeners again every time
     * it is opened; changeFolderDialog is never shown here.
     */
    public Dialog durationDialog, screenDialog, categoryDialog, changeFolderDialog;
    public LabeledSwitch on_off_btn;
    public TextView chooseScreen, duration, category, durationValueText, categoryValueText, screenValueText,
            changeFolderText, homeScreen, lockScreen, bothScreen, myFavorites, myFolder, mywallpaperFolder,
            myFavoriteFolder;
    public RadioGroup selecteDuration;
    public View back, myFavoritesLogo, myFolderLogo, changeFolderIcon;
    public CardView changeFolderCardView;
    /**
     * Obtained in onCreate and used only by setBitmapWallpaper.
     */
    public WallpaperManager manager;
    public Intent mServiceIntent;
    public Context context;
    /**
     * One timer for the whole process: it outlives the screen that started it, so a later opening
     * sees it still running.
     */
    public static Timer timer;
    /**
     * Set to the folder part of the picked tree path in onActivityResult; setAutoWallpaper
     * declares its own local of the same name and takes the folder from the database row instead.
     */
    public String dataPath;


    /**
     * Binds the views of autowallpaper_layout, so it must run after setContentView and before
     * onCreate fills the labels and setOnListener attaches handlers. The views inside dialogs are
     * bound when each dialog opens.
     */
    private void findViewById() {
        back = findViewById(R.id.back);
        duration = findViewById(R.id.duration);
        chooseScreen = findViewById(R.id.chooseScreen);
        category = findViewById(R.id.category);
        myFavoritesLogo = findViewById(R.id.myFavoritesLogo);
        myFolderLogo = findViewById(R.id.myFolderLogo);
        categoryValueText = findViewById(R.id.categoryValueText);
        durationValueText = findViewById(R.id.durationValueText);
        screenValueText = findViewById(R.id.screenValueText);
        changeFolderCardView = findViewById(R.id.changeFolderCardView);
        changeFolderText = findViewById(R.id.changeFolderText);
        changeFolderIcon = findViewById(R.id.changeFolderIcon);
        on_off_btn = findViewById(R.id.on_off_btn);

    }

    /**
     * Returns a value from min to max, both included; the +1 is needed because nextInt's bound is
     * exclusive, e.g. (0, 4) calls nextInt(5) and yields 0 to 4. If max is below min, the bound is
     * zero or less and nextInt throws; setAutoWallpaper only calls it with at least one file.
     */
    private int getRandomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    // Interval in minutes for the stored duration label
    private int getduration(String sdurationValueText) {
        // Any label not matched below, such as text from an older row, falls back to a daily
        // interval of 1440 minutes.
        int duration = 1440;
        if (sdurationValueText.equals("1 Minutes")) {
            duration = 1;
        } else if (sdurationValueText.equals("5 Minutes")) {
            duration = 5;
        } else if (sdurationValueText.equals("10 Minutes")) {
            duration = 10;
        } else if (sdurationValueText.equals("30 Minutes")) {
            duration = 30;
        } else if (sdurationValueText.equals("1 Hours")) {
            duration = 60;
        } else if (sdurationValueText.equals("3 Hours")) {
            duration = 180;
        } else if (sdurationValueText.equals("6 Hours")) {
            // 180 * 2 gives 360 minutes for six hours; the 12-hour branch below doubles that to
            // 720.
            duration = 180 * 2;
        } else if (sdurationValueText.equals("12 Hours")) {
            duration = 360 * 2;
        } else if (sdurationValueText.equals("Daily")) {
            duration = 1440;
        }
        return duration;
    }

    /**
     * Both choices write a category string that setAutoWallpaper compares exactly. "My Favorites"
     * reads from the favorites folder, and any other value uses the stored changeFloderd path.
     */
    private void openDialogCategory() {
        categoryDialog.setContentView(R.layout.dialog_category);
        categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myFolder = categoryDialog.findViewById(R.id.myFolder);
        myFavorites = categoryDialog.findViewById(R.id.favoriteFolder);

        myFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                categoryValueText.setText("My Favorites");
                // The folder picker only applies to "My Folder", so it is hidden here; INVISIBLE
                // keeps its space in the layout.
                changeFolderCardView.setVisibility(View.INVISIBLE);
                AppConfig.showToast(AutoWallpaperChangeActivity.this, "My Favorites", 900);
                database.execSQL("UPDATE autoWallSetting SET category = 'My Favorites' WHERE ID = 1 ");
                categoryDialog.dismiss();
            }
        });
        myFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryValueText.setText("My Folder");
                changeFolderCardView.setVisibility(View.VISIBLE);
                AppConfig.showToast(AutoWallpaperChangeActivity.this, "My Folder", 900);
                database.execSQL("UPDATE autoWallSetting SET category = 'My Folder' WHERE ID = 1 ");
                categoryDialog.dismiss();
            }
        });

        categoryDialog.show();
    }

    /**
     * Each label written here must match the strings setBitmapWallpaper tests. "Both Screen"
     * matches neither test and so takes its final branch, which sets home and lock together.
     */
    private void openDialogChooseScreen() {
        screenDialog.setContentView(R.layout.dialog_screen);
        screenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        homeScreen = screenDialog.findViewById(R.id.homeScreen);
        lockScreen = screenDialog.findViewById(R.id.lockScreen);
        bothScreen = screenDialog.findViewById(R.id.bothScreen);

        homeScreen.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                screenValueText.setText("Home Screen");
                AppConfig.showToast(AutoWallpaperChangeActivity.this, "Home Screen", 900);
                database.execSQL("UPDATE autoWallSetting SET screen = 'Home Screen' WHERE ID = 1 ");
                screenDialog.dismiss();
            }
        });
        lockScreen.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                screenValueText.setText("Lock Screen");
                AppConfig.showToast(AutoWallpaperChangeActivity.this, "Lock Screen", 900);
                database.execSQL("UPDATE autoWallSetting SET screen = 'Lock Screen' WHERE ID = 1 ");
                screenDialog.dismiss();
            }
        });
        bothScreen.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                screenValueText.setText("Both Screen");
                AppConfig.showToast(AutoWallpaperChangeActivity.this, "Both Screen", 900);
                database.execSQL("UPDATE autoWallSetting SET screen = 'Both Screen' WHERE ID = 1 ");
                screenDialog.dismiss();
            }
        });
        screenDialog.show();
    }

    /**
     * Each button writes a label that getduration converts to minutes. The label text must match
     * one of its strings exactly, or the interval silently becomes daily.
     */
    private void openDialogDuration() {
        durationDialog.setContentView(R.layout.dialog_duration);
        durationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        selecteDuration = durationDialog.findViewById(R.id.selecteDuration);

        selecteDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked radio button, so the lookup returns the button
                // whose text is toasted.
                RadioButton radioBtn = durationDialog.findViewById(i);
                AppConfig.showToast(AutoWallpaperChangeActivity.this, radioBtn.getText().toString(), 1000);
                switch (i) {
                    case R.id.min1:
                        durationValueText.setText("1 Minutes");
                        String value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '1 Minutes' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.min5:
                        durationValueText.setText("5 Minutes");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '5 Minutes' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.min10:
                        durationValueText.setText("10 Minutes");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '10 Minutes' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.min30:
                        durationValueText.setText("30 Minutes");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '30 Minutes' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.hours1:
                        durationValueText.setText("1 Hours");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '1 Hours' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.hours3:
                        durationValueText.setText("3 Hours");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '3 Hours' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.hours6:
                        durationValueText.setText("6 Hours");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '6 Hours' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.hours12:
                        durationValueText.setText("12 Hours");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = '12 Hours' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                    case R.id.daily:
                        durationValueText.setText("Daily");
                        value = "value : " + radioBtn.getText();
                        database.execSQL("UPDATE autoWallSetting SET duration = 'Daily' WHERE ID = 1 ");
                        durationDialog.dismiss();
                        break;
                }
                // The old schedule is cancelled first so two timers never fire side by side. A
                // cancelled Timer can't be rescheduled, so it is dropped and startAutoTimer builds
                // a new one.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // startAutoTimer reads the interval from durationValueText, which the switch above
                // has just updated. Because timer was nulled, it always takes its branch that
                // builds a new timer. With a start delay of 0, the wallpaper changes at once if
                // auto mode is on.
                startAutoTimer();
            }
        });
        durationDialog.show();
    }

    /**
     * Picks which wallpaper to replace from the stored screen label. Before API 24 there is no
     * flag argument, so every choice falls back to setBitmap(bitmap), which replaces the system
     * wallpaper.
     */
    private void setBitmapWallpaper(Bitmap bitmap, String screen) {
        int sdkInt = Build.VERSION.SDK_INT;

        try {
            if (screen.equals("Home Screen")) {
                if (sdkInt >= Build.VERSION_CODES.N) {
                    // A null crop hint uses the whole bitmap, and true allows the wallpaper to be
                    // backed up.
                    manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    manager.setBitmap(bitmap);
                }
            } else if (screen.equals("Lock Screen")) {
                if (sdkInt >= Build.VERSION_CODES.N) {
                    manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } else {
                    manager.setBitmap(bitmap);
                }

            } else {
                if (sdkInt >= Build.VERSION_CODES.N) {
                    manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                } else {
                    manager.setBitmap(bitmap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns half of the bitmap's smaller side, e.g. 1080x1920 gives min(540, 960) = 540.
     */
    private int setImageToScreenCenter(Bitmap bitmap) {

        int x = bitmap.getWidth() / 2;
        int y = bitmap.getHeight() / 2;

        int smallest = Math.min(x, y);

        return smallest;
    }

    /**
     * Attaches the handlers for the main screen: back, the on/off switch, the three setting
     * dialogs and the folder picker.
     */
    private void setOnListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        on_off_btn.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                if (isOn) {
                    AppConfig.showToast(AutoWallpaperChangeActivity.this, "Auto Wallpaper ON", 900);
                    // onOff is written before setAutoWallpaper runs, because that method re-reads
                    // the row and does nothing while onOff is 'false'.
                    database.execSQL("UPDATE autoWallSetting SET onOff = 'true' WHERE ID = 1 ");
                    on_off_btn.setOn(true);
                    setAutoWallpaper();
                    Intent serviceIntent = new Intent(getApplicationContext(), NotificationService.class);
                    // From API 26 a background-capable service must be started with
                    // startForegroundService, and the service is then required to call
                    // startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                } else {
                    AppConfig.showToast(AutoWallpaperChangeActivity.this, "Auto Wallpaper OFF", 900);
                    database.execSQL("UPDATE autoWallSetting SET onOff = 'false' WHERE ID = 1 ");
                    on_off_btn.setOn(false);
                    Intent serviceIntent = new Intent(getApplicationContext(), NotificationService.class);
                    stopService(serviceIntent);
                    // If no timer exists, timer.cancel throws, and the catch skips the restart
                    // below.
                    try {
                        timer.cancel();
                        timer.purge();
                        // restart the activity without animation
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        chooseScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogChooseScreen();
            }
        });

        duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogDuration();
            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogCategory();
            }
        });

        changeFolderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system folder picker returns a tree URI. Request code 1 is the value
                // onActivityResult checks.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(Intent.createChooser(intent, "Choose directory"), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker, or a result without data, shows the toast whatever the request code
        // was.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            if (requestCode == 1) {
                // The tree document id looks like "primary:Pictures/Walls", or "1234-ABCD:DCIM" on
                // a removable volume: the folder follows the volume and its colon. The primary
                // volume is external storage, another one is mounted under /storage.
                String path = resultData.getData().getLastPathSegment();
                int colon = path.indexOf(':');
                // If the id has no colon, indexOf gives -1. Math.max keeps substring(0, 0) valid,
                // and colon + 1 is 0, so the whole id is used as the folder.
                String volume = path.startsWith("primary:") ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/storage/" + path.substring(0, Math.max(colon, 0));
                // E.g. "1234-ABCD:DCIM" becomes /storage/1234-ABCD/DCIM, and
                // "primary:Pictures/Walls" becomes the external storage directory plus
                // /Pictures/Walls.
                File path3 = new File(volume + "/" + path.substring(colon + 1));
                dataPath = path.substring(colon + 1);
                changeFolderText.setText("Folder Path  :  " + path3);
                // The path is bound as a parameter. setAutoWallpaper reads this column as its
                // source folder whenever the category is not "My Favorites".
                database.execSQL("UPDATE autoWallSetting SET changeFloderd = ? WHERE ID = 1 ", new Object[]{path3.toString()});
            }
        } else {
            AppConfig.showToast(AutoWallpaperChangeActivity.this, "Not Selected Item", 900);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autowallpaper_layout);

        database = openOrCreateDatabase("WallMe", MODE_PRIVATE, null);
        // Column order gives the indexes the cursors use everywhere: 1 onOff, 2 screen, 3
        // duration, 4 category, 5 changeFloderd. onOff is stored as the text 'true' or 'false'.
        database.execSQL("CREATE TABLE IF NOT EXISTS autoWallSetting( id INTEGER PRIMARY KEY autoincrement , onOff BOOLEAN DEFAULT 'false' , screen VARCHAR DEFAULT 'Home Screen' , duration VARCHAR DEFAULT 'Daily' , category VARCHAR DEFAULT 'My Favorites' , changeFloderd VARCHAR DEFAULT 'My Wallpaper' );");

        manager = WallpaperManager.getInstance(this);
        findViewById();
        durationDialog = new Dialog(this);
        screenDialog = new Dialog(this);
        categoryDialog = new Dialog(this);
        changeFolderDialog = new Dialog(this);

        // Draws the layout under a translucent status bar and colours the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.status_bar));

        String storageDirectory = WallpaperStorage.getStorageDirectory(AutoWallpaperChangeActivity.this);
        File file1 = new File(storageDirectory + "/WallMe_Favorite");
        String wallMyFavoriteFolder = file1.getAbsolutePath();

        Cursor cursor = database.rawQuery("Select * From autoWallSetting", null);
        // The single settings row is inserted only when the table is empty. It stores the
        // favorites folder path as changeFloderd in place of the column default.
        if (cursor.getCount() == 0) {
            database.execSQL("INSERT INTO autoWallSetting(onOff , screen , duration , category , changeFloderd) VALUES('false', 'Home Screen' , 'Daily' , 'My Favorites' ,'" + wallMyFavoriteFolder + "'  )");
        }
        cursor.close();

        Cursor cursor1 = database.rawQuery("Select * From autoWallSetting", null);
        if (database != null && cursor1.getCount() > 0) {
            if (cursor1.moveToNext()) {
                // Boolean.valueOf is true only for the text "true", ignoring case, so any other
                // stored value shows the switch as off.
                on_off_btn.setOn(Boolean.valueOf(cursor1.getString(1)));
                screenValueText.setText(cursor1.getString(2));
                durationValueText.setText(cursor1.getString(3));
                categoryValueText.setText(cursor1.getString(4));
                changeFolderText.setText("Folder Path : " + cursor1.getString(5));
            }
            // The pattern has no regex metacharacters, so matches works as an exact comparison
            // with "My Favorites". This decides whether the folder card is shown, mirroring the
            // category dialog.
            if (cursor1.getString(4).matches("My Favorites")) {
                changeFolderCardView.setVisibility(View.INVISIBLE);
            } else {
                changeFolderCardView.setVisibility(View.VISIBLE);
            }
        }
        cursor1.close();
        setOnListener();
        // Runs last because startAutoTimer reads the duration label that the row values above have
        // just filled in.
        startAutoTimer();
    }

    /**
     * Keeps an existing timer when auto mode is on. Otherwise it replaces the timer with one that
     * calls setAutoWallpaper every chosen interval.
     */
    private void startAutoTimer() {

        Cursor cursor = database.rawQuery("Select * From autoWallSetting", null);
        // onCreate always inserts a row first, so moveToFirst has a row to land on.
        cursor.moveToFirst();
        Boolean onOff = Boolean.valueOf(cursor.getString(1));
        cursor.close();
        // The interval comes from the on-screen label, not the row. Both hold the same text after
        // onCreate or a duration choice.
        int durationValue = getduration(durationValueText.getText().toString());
        // While on, a timer that an earlier opening started keeps running. Otherwise a new one
        // starts; while off its ticks set nothing until the switch is turned on.
        if (onOff && timer != null) {
            AppConfig.showToast(AutoWallpaperChangeActivity.this, "AutoWallpaper Service Already Started.", 900);
        } else {
            // A delay of 0 changes the wallpaper at once. The period is minutes times 60000, e.g.
            // 5 -> 300000 ms and Daily 1440 -> 86400000 ms, which still fits in an int. The task
            // runs on the Timer's own thread. A timer that this one replaces stops.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // period is the duration in minutes converted to milliseconds
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    setAutoWallpaper();
                }
            }, 0, durationValue * 1000 * 60);
        }
    }


    /**
     * Runs on the UI thread when the switch turns on, and on the Timer's thread for each tick, so
     * it reads every setting fresh from the row rather than from views.
     */
    public void setAutoWallpaper() {

        Cursor cursor = database.rawQuery("Select * From autoWallSetting", null);
        cursor.moveToFirst();
        Boolean onOff = Boolean.valueOf(cursor.getString(1));
        String screen = cursor.getString(2);
        String duration = cursor.getString(3);
        String Category = cursor.getString(4);
        String changeFloder = cursor.getString(5);
        cursor.close();

        String storageDirectory = WallpaperStorage.getStorageDirectory(AutoWallpaperChangeActivity.this);
        File file1 = new File(storageDirectory + "/WallMe_Favorite");
        String wallMyFavoriteFolder = file1.getAbsolutePath();

        String dataPath = null;
        // Any category other than exactly "My Favorites" uses the folder saved by
        // onActivityResult, or the favorites path seeded in onCreate if none was picked.
        if (Category.equals("My Favorites")) {
            dataPath = wallMyFavoriteFolder;
        } else {
            dataPath = changeFloder;
        }
        // When the switch is off, timer ticks reach this check and do nothing, which is why a
        // running timer is harmless while auto mode is disabled.
        if (onOff) {
            try {
                File picturesFull = new File(dataPath);
                // listFiles returns null when the path is not a readable directory. Such a path is
                // handled the same way as an empty folder below.
                File[] files = picturesFull.listFiles();

                if (files != null && files.length > 0) {
                    int durationValue = getduration(duration);
                    // Picks any entry with equal chance, e.g. 3 files give getRandomInt(0, 2).
                    // Every entry is a candidate, including subfolders and non-image files.
                    int randomNumber = getRandomInt(0, files.length - 1);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Default options decode the image at full size. decodeFile returns null for a
                    // file that is not a decodable image.
                    Bitmap image = BitmapFactory.decodeFile(files[randomNumber].getAbsolutePath(), options);
                    setBitmapWallpaper(image, screen);
                } else {
                    AppConfig.showToast(AutoWallpaperChangeActivity.this, "Folder is Empty", 900);
                    // An empty or unreadable folder falls back to the bundled wall18 drawable, so
                    // a tick still changes the wallpaper.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wall18);
                    setBitmapWallpaper(bitmap, screen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
