/*
 * Main screen of a wallpaper app. onCreate reads a saved language from a local SQLite table and
 * applies it before the layout is inflated. It then builds a sliding side menu from resource
 * arrays and fills the main RecyclerView from a JSON array of categories passed in the launching
 * intent. A search box and icon start SecoundActivity with the query, and an AdMost interstitial
 * is loaded after SDK init, shown after a search, and reloaded after each dismissal. The category
 * list, its adapter and the RecyclerView are fields that the loader methods fill, so views and the
 * list must exist before those methods run.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import admost.sdk.AdMostInterstitial;
import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;
import admost.sdk.listener.AdMostAdListener;
import admost.sdk.listener.AdMostInitListener;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.language.LanguageUpdatable;
import app.model.CategorySettings;
import app.drawer.item.DrawerItem;
import app.drawer.item.IconTextItem;
import app.storage.AppConfig;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import hd.uhd.best.quality.wallpaper.Adapter.MainWallpaperAdapter;
import hd.uhd.best.quality.wallpaper.R;
import hd.uhd.best.quality.wallpaper.Sliding_Root_Nav.DrawerAdepter;
import hd.uhd.best.quality.wallpaper.Sliding_Root_Nav.SpaceItem;
import hd.uhd.best.quality.wallpaper.Utility.MyReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements DrawerAdepter.OnItemSelectedListener, LanguageUpdatable {
    private static final String TAG = MainActivity.class.getSimpleName() + "-->";
    /**
     * These values index the title and icon resource arrays in createItemFor and match the order
     * of entries in the drawer adapter list built in onCreate, where index 1 is a SpaceItem and so
     * has no constant.
     */
    private static final int POS_ClOSE = 0;
    private static final int POS_DASHBOARD = 2;
    private static final int POS_Auto_Wallpaper_Changer_Setting = 3;
    private static final int POS_Favorite_List = 4;
    private static final int POS_Share = 5;
    private static final int POS_Rate_us = 6;
    private static final int POS_Help_Feedback = 7;
    private static final int POS_Settings = 8;
    /**
     * Endpoint read by getData; its JSON response must hold a "data" array of objects with
     * "category" and "urls" strings.
     */
    private static final String URL_DATA = "https://thumbs.example/v1/wally/thumbnail";
    public Toolbar toolbar;
    public Intent mServiceIntent;
    public View searchIcon;
    public EditText search;
    public NavigationView navigationView;
    public TextView help_Feedback, rate_us, share, auto_Wallpaper_Changer, favoriteList;
    public ConstraintLayout contentDrawer;
    public View goToTopBG, goToTop;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public AdMostInterstitial interstitial;
    public Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * Backing list for the main wallpaper adapter; it is created in onCreate and the loaders only
     * append to it.
     */
    private ArrayList<CategorySettings> list;
    private MainWallpaperAdapter adapter;
    private BroadcastReceiver myReceiver = null;
    private FirebaseAnalytics firebaseAnalytics;
    private SlidingRootNav slidingRootNav;
    private String[] screenTitles;
    private Drawable[] screenIcons;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true exits.
     */
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * myReceiver must already be assigned, or a null receiver is registered.
     */
    private void broadcastIntent() {
        registerReceiver(myReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Issues a Volley GET and converts each element of "data" into a CategorySettings appended to
     * list. Volley delivers onResponse on the main thread, so the adapter can be set on the
     * RecyclerView there. On a JSONException the loop stops, but the adapter is still built, so
     * elements parsed before the bad one are shown. Network errors are only printed.
     */
    private void getData() {
        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(Request.Method.GET, URL_DATA, null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray =  response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CategorySettings model = new CategorySettings();
                        model.setCategoryKey(jsonObject.getString("category"));

                        model.setUrlsValue(jsonObject.getString("urls"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter replaces any earlier one rather than notifying it of the added
                // items.
                adapter = new MainWallpaperAdapter(list, MainActivity.this);
                recyclerView.setAdapter(adapter);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }

    /**
     * Reads the saved language code and makes it the default locale and the base context's
     * resource locale. If the appLang table has no rows, a row with an empty lang is inserted
     * first, so the second query always has a row for moveToFirst.
     */
    private void changeAppLanguage() {
        SQLiteDatabase mydatabase = openOrCreateDatabase("WallMe", MODE_PRIVATE, null);
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS appLang (id INTEGER PRIMARY KEY autoincrement ,lang VARCHAR );");
        Cursor resultSet = mydatabase.rawQuery("Select * From appLang ", null);
        if (resultSet.getCount() == 0) {
            mydatabase.execSQL("INSERT INTO appLang ( lang ) VALUES('')");
        }
        resultSet.close();

        Cursor resultSet1 = mydatabase.rawQuery("Select * From appLang ", null);
        resultSet1.moveToFirst();

        // Column 0 is the id, so index 1 is lang; only the first row is read, so with several rows
        // the earliest one wins.
        String lang = resultSet1.getString(1);
        resultSet1.close();
        mydatabase.close();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // Must run before setContentView in onCreate, or strings inflated into the layout keep the
        // previous locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Both arrays are indexed by the same position, so each resource array needs an entry at every
     * POS_ value up to 8.
     */
    private DrawerItem createItemFor(int position) {
        IconTextItem item = new IconTextItem(screenIcons[position], screenTitles[position]);
        item.setInactiveColor(color(R.color.black));
        item.setMinHeight(dp(40));
        item.setActiveColor(color(R.color.purple_500));
        item.setSpacing(dp(16));
        return item;
    }

    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        search = findViewById(R.id.search);
        searchIcon = findViewById(R.id.search_icon);
        goToTop = findViewById(R.id.go_to_top);
        goToTopBG = findViewById(R.id.background_go_to_top);
    }

    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }

    // dp in whole pixels, for the drawer item's height and spacing of item_icon_text
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The launching intent must carry a bundle extra "BUNDLE" whose "JSONARRAY" string is a JSON
     * array of objects with "category" and "urls". Parsing matches getData, including keeping the
     * items parsed before a JSONException.
     */
    private void getDataFromSplashScreen() {
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        String message = bundle.getString("JSONARRAY");
        try {

            JSONArray jsonArray = new JSONArray(message);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CategorySettings model = new CategorySettings();
                model.setCategoryKey(jsonObject.getString("category"));
                model.setUrlsValue(jsonObject.getString("urls"));
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new MainWallpaperAdapter(list, MainActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows this package's versionName in the version_name view; if the package lookup fails, the
     * message is shown as an 800 ms toast instead.
     */
    private void getVersionNameNo() {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            TextView version = findViewById(R.id.version_name);
            version.setText("" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppConfig.showToast(MainActivity.this, e.getMessage(), 800);
        }
    }

    private void goToTopOfThePage() {

        // The button and its background are shown, with a click handler, only when the grid's
        // vertical scale is nonzero. This runs once from onCreate, so the choice is made at
        // creation time.
        if (recyclerView.getScaleY() != 0) {
            goToTopBG.setVisibility(View.VISIBLE);
            goToTop.setVisibility(View.VISIBLE);

            goToTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerView.smoothScrollToPosition(-2);
                    MotionLayout motionLayout = findViewById(R.id.motion);
                    // Runs the motion layout back to its start state along with the scroll.
                    motionLayout.transitionToStart();

                }
            });
        } else {
            goToTop.setVisibility(View.INVISIBLE);
            goToTopBG.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The interstitial is created only once; later calls just request a new ad with
     * refreshAd(false). It is called from SDK init, from onDismiss and from showInterstitialAd.
     */
    private void laodInterstitial() {
        if (interstitial == null) {
            final AdMostAdListener adListener = new AdMostAdListener() {

                @Override
                public void onReady(String network, int ecpm) {
                }

                @Override
                public void onFail(int error) {
                }

                @Override
                public void onComplete(String network) {
                }

                @Override
                public void onShown(String network) {
                }

                @Override
                public void onClicked(String network) {
                }

                @Override
                public void onDismiss(String network) {
                    // Requesting a new ad right after dismissal means one is usually ready for the
                    // next showInterstitialAd call.
                    laodInterstitial();
                }

                @Override
                public void onStatusChanged(int statusCode) {

                }
            };

            interstitial = new AdMostInterstitial(this, AppConfig.interstitialZoneId, adListener);
        }
        interstitial.refreshAd(false);
    }

    /**
     * Initialises the AdMost SDK with the app id from AppConfig; the interstitial is requested
     * only once init completes, and a failed init is ignored here.
     */
    private void loadAds() {

        AdMostConfiguration.Builder builder = new AdMostConfiguration.Builder(this, AppConfig.adMostAppId);
        builder.showUIWarningsForDebuggableBuild(false);

// Initialize AdMost SDK
        AdMost.getInstance().init(builder.build(), new AdMostInitListener() {
            @Override
            public void onInitCompleted() {
                laodInterstitial();
            }

            @Override
            public void onInitFailed(int statusCode) {
            }
        });
    }

    /**
     * Entries whose resource id resolves to 0 are left null in the returned array, keeping indexes
     * aligned with the title array.
     */
    private Drawable[] loadScreenIcons() {
        TypedArray ta = getResources().obtainTypedArray(R.array.ic_screens);
        Drawable[] icons = new Drawable[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        // The TypedArray is recycled only after every id has been read from it.
        ta.recycle();
        return icons;
    }

    private String[] loadScreenTitles() {
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    /**
     * Handles the keyboard search action: it drops focus and hides the soft keyboard first, then
     * for nonempty text sets wallpaperType to "normal" and opens SecoundActivity with the query as
     * CategoryName and searchName "search". The text is not trimmed, so spaces alone count as
     * nonempty.
     */
    private void performSearch() {
        search.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        if (!search.getText().toString().isEmpty()) {
            AppConfig.wallpaperType = "normal";
            Intent intent = new Intent(MainActivity.this, SecoundActivity.class);
            intent.putExtra("CategoryName", search.getText().toString());
            intent.putExtra("searchName", "search");
            startActivity(intent);
            // The ad is requested after the new activity starts, so if one is loaded it is shown
            // above the search results.
            showInterstitialAd();
        } else
            AppConfig.showToast(MainActivity.this, "Pls enter value.", 800);


    }

    /**
     * Unlike performSearch, this leaves AppConfig.wallpaperType and the keyboard as they are.
     */
    private void searchIconClick() {
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!search.getText().toString().isEmpty()) {
                    Intent intent = new Intent(MainActivity.this, SecoundActivity.class);
                    intent.putExtra("CategoryName", search.getText().toString());
                    intent.putExtra("searchName", "search");
                    startActivity(intent);
                    showInterstitialAd();
                } else
                    AppConfig.showToast(MainActivity.this, "Pls enter value.", 800);
            }
        });

    }

    /**
     * Example: a press at 0 ms shows the toast; a press at 1500 ms exits; a press at 2500 ms only
     * shows the toast again, because the flag was cleared at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        AppConfig.showToast(MainActivity.this, "Click again to exit", 800);

        // new Handler() binds to the main looper here, so the flag reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Order matters here. The language is set before setContentView. myReceiver is assigned before
     * it is registered. findViewById runs before goToTopOfThePage and the search listener use its
     * fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A select_content event with item id "image" is logged on every creation, including
        // recreation after a language change.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        changeAppLanguage();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        setContentView(R.layout.activity_main);
        loadAds();

        // MyReceiver listens for connectivity changes until onDestroy unregisters it.
        myReceiver = new MyReceiver();
        broadcastIntent();

        getWindow().setStatusBarColor(getResources().getColor(R.color.main_theam, getTheme()));
        getWindow().setNavigationBarColor(getColor(R.color.native_Add_Color));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A null title leaves the toolbar without text next to the search box.
        getSupportActionBar().setTitle(null);

        // Drag distance 160, root scale 0.8, elevation 10 and Y translation 4 set how the content
        // moves when the menu slides open. withSavedState restores whether the menu was open after
        // recreation.
        SlidingRootNavBuilder builder = new SlidingRootNavBuilder(this);
        builder.withDragDistance(160);
        builder.withRootViewScale(0.8f);
        builder.withRootViewElevation(10);
        builder.withRootViewYTranslation(4);
        builder.withToolbarMenuToggle(toolbar);
        builder.withMenuOpened(false);
        builder.withContentClickableWhenMenuOpened(false);
        builder.withSavedState(savedInstanceState);
        builder.withMenuLayout(R.layout.drawer_menu);
        slidingRootNav = builder.inject();

        screenIcons = loadScreenIcons();
        screenTitles = loadScreenTitles();

        DrawerItem dashboardItem = createItemFor(POS_DASHBOARD);
        dashboardItem.setSelected(true);
        // The order of this list defines the positions passed to onItemSelected, so it must stay
        // in step with the POS_ constants.
        DrawerAdepter adapter = new DrawerAdepter(Arrays.asList(
                createItemFor(POS_ClOSE),
                new SpaceItem(40),
                dashboardItem,

                createItemFor(POS_Auto_Wallpaper_Changer_Setting),
                createItemFor(POS_Favorite_List),

                createItemFor(POS_Share),

                createItemFor(POS_Rate_us),
                createItemFor(POS_Help_Feedback),
                createItemFor(POS_Settings)

        ));
        adapter.setListener(this);

        // This local list shadows the category list field, which is why the field is assigned
        // below through this.list.
        RecyclerView list = findViewById(R.id.drawer_list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        adapter.setselected(POS_DASHBOARD);
        // Fills toolbar, recyclerView, search and the go-to-top views, all of which later steps
        // dereference.
        findViewById();

        goToTopOfThePage();
        // The category list must exist before getDataFromSplashScreen appends to it.
        this.list = new ArrayList<>();


        // A grid with span count 1 lays the categories out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; returning false lets other actions take
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        getDataFromSplashScreen();
        getVersionNameNo();
        searchIconClick();
        // Stores this instance in a static AppConfig field.
        AppConfig.mainActivity = MainActivity.this;

    }

    @Override
    public void onItemSelected(int position) {

        switch (position) {
            case POS_DASHBOARD:
                break;
            case POS_Settings:

                // This intent variable belongs to the whole switch block, which is why the Rate us
                // case can assign it without declaring it again.
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case POS_Help_Feedback:
                Intent i1 = new Intent(MainActivity.this, FeedbackActivity.class);
                startActivity(i1);
                break;
            case POS_Auto_Wallpaper_Changer_Setting:
                Intent i = new Intent(MainActivity.this, AutoWallpaperChangeActivity.class);
                startActivity(i);
                break;
            case POS_Favorite_List:
                Intent intent1 = new Intent(MainActivity.this, FavoriteListActivity.class);

                startActivity(intent1);
                break;
            case POS_Share:
                // Sends a text/plain share through a chooser, with a subject and a recommendation
                // line followed by the store link; any exception is printed and the menu still
                // closes.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "4K & HD Wallpapers");
                    String shareMessage = "\n" +
                            " Let me recommend you this Wallpaper Application \n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=hd.uhd.best.quality.wallpaper" + "\n\n";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sharingIntent, "Share.."));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case POS_Rate_us:
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=hd.uhd.best.quality.wallpaper"));
                // FLAG_ACTIVITY_NEW_TASK opens the store page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            case POS_ClOSE:



        }
        // Reached by every position, including dashboard and close, so picking any item closes the
        // menu.
        slidingRootNav.closeMenu();
    }

    /**
     * Shows the interstitial only when it exists and is loaded. If it is not loaded, or show
     * throws, a load is requested instead, so a later call can show it.
     */
    public void showInterstitialAd() {
        if (interstitial != null && interstitial.isLoaded()) {
            try {
                interstitial.show();
            } catch (Exception e) {
                laodInterstitial();
            }

        } else {
            laodInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreate through broadcastIntent.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    public void updateLanguage() {
        // Rewrites the locale and then recreates the activity, so onCreate inflates the layout
        // again under the new language.
        changeAppLanguage();
        this.recreate();
    }

}
