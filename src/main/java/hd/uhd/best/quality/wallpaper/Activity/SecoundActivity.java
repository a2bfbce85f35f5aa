/*
 * Shows a six-column grid of wallpapers for a category, for the live set, or for a search term,
 * all taken from the launching Intent. onCreate reads the extras, picks the JSON URL and a span
 * pattern, then getDataCategory fetches the first response with Volley and installs a
 * SecondCategoryAdaptar over categoryList. Empty ImageUrlSettings entries are inserted at
 * multiples of 13 (live) or 14 (others); those positions are the ones the span lookups make full
 * width. A scroll listener tracks the item count, and once the last item is visible
 * fetchOtherDataPages rebuilds the URL for the next page. getDataCategoryNextPage then appends to
 * the same list and notifies the existing adapter.
 */
package hd.uhd.best.quality.wallpaper.Activity;

import admost.sdk.AdMostInterstitial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageUrlSettings;
import app.storage.AppConfig;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import hd.uhd.best.quality.wallpaper.Adapter.SecondCategoryAdaptar;
import hd.uhd.best.quality.wallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecoundActivity extends AppCompatActivity {

    private static final String TAG = SecoundActivity.class.getSimpleName() + "-->";
    public  RecyclerView recyclerView;
    public ArrayList<ImageUrlSettings> categoryList = new ArrayList<>();
    public SecondCategoryAdaptar categoryAdaptar;
    /**
     * Static, so each new instance overwrites it in findViewById, and every callback hides
     * whichever bar was assigned last.
     */
    public static ProgressBar progressBar;
    /**
     * categoryName holds the CategoryName extra and is also the search term; a non-null searchView
     * (the searchName extra) selects search mode.
     */
    public String categoryName, searchView;
    public String JSON_URL;
    public GridLayoutManager manager;
    /**
     * Page number appended to the category URL. It starts at 1 for the first load, and onScrolled
     * raises it each time the item count grows.
     */
    public int page = 1;
    public Intent intent;
    public TextView textView , counterText;
    /**
     * Starts true so that the first onScrolled after data arrives records the count and advances
     * page.
     */
    private Boolean isScrolling = true;
    private int currentItems, totalItems, scrollOutItem;
    /**
     * Item count seen at the last page advance; the count must exceed it before page moves again.
     */
    private int previousTotal = 0;
    public View back, back1, goToTopBG, goToTop;
    /**
     * Static and overwritten with every parsed item's regular URL, so after a response it holds
     * the last item's value.
     */
    public static String regularurl;

    public AdMostInterstitial interstitial;

    /**
     * Must run after setContentView and before any method that touches these views.
     */
    private void findViewById() {
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.secondThor_toolbar_text);
        counterText = findViewById(R.id.counterText);
        back = findViewById(R.id.back);
        back1 = findViewById(R.id.back1);
        goToTopBG = findViewById(R.id.goToTopBG);
        goToTop = findViewById(R.id.goToTop);
    }


    /**
     * Builds one of three request shapes, chosen by searchView and categoryName, each matching the
     * URL chosen in onCreate. Every success replaces the adapter. An error hides the progress bar
     * and says so. The queue stops once its one request is done.
     */
    private void getDataCategory() {
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        if (searchView == null) {
            if (categoryName.equals("live Wallpaper")) {
                queue.add(new JsonObjectRequest(Request.Method.GET, JSON_URL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Expects {"data":[{"url":..,"thumbnail":..},...]}: url is stored through
                        // setSmallSize and thumbnail through setThumbnailSize. Any exception stops
                        // parsing, but items added before it stay, and the banner and adapter
                        // steps below still run.
                        try {
                            //getting the data array from the response
                            JSONArray array = response.getJSONArray("data");
                            //now looping through all the elements of the json array
                            for (int i = 0; i < array.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject jsonObject = array.getJSONObject(i);
                                //creating an image object and giving it the values from json object
                                String videoUrl = jsonObject.getString("url");
                                String videoThumbnail = jsonObject.getString("thumbnail");
                                ImageUrlSettings imageUrl = new ImageUrlSettings();
                                imageUrl.setSmallSize(videoUrl);
                                imageUrl.setThumbnailSize(videoThumbnail);
                                categoryList.add(imageUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //inserting an empty banner item every 13 positions
                        int categoryNo = categoryList.size();
                        for (int i = 1; i < categoryNo; i++) {
                            if (i % 13 == 0) {
                                ImageUrlSettings liveBanner = new ImageUrlSettings();
                                categoryList.add(i, liveBanner);
                            }
                        }

                        // A new adapter is built on each response instead of notifying, which is
                        // why the first load goes through setAdapter here.
                        categoryAdaptar = new SecondCategoryAdaptar(SecoundActivity.this, categoryList, "live");
                        recyclerView.setAdapter(categoryAdaptar);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressBar.setVisibility(View.INVISIBLE);
                        AppConfig.showToast(SecoundActivity.this, "Network Problem Try Again", 2000);
                    }
                }));

            } else {
                queue.add(new JsonObjectRequest(Request.Method.GET, JSON_URL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects data[i].urls with small, regular and full, plus
                            // data[i].category. The category goes to setUnusedUrl, small to
                            // setSmallSize, regular to setUrlsKey and full to setUnusedSize.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONObject objectUrl = jsonObject.getJSONObject("urls");
                                String urlSmall = objectUrl.getString("small");
                                regularurl = objectUrl.getString("regular");
                                String urlFull = objectUrl.getString("full");


                                ImageUrlSettings imageUrl = new ImageUrlSettings();
                                imageUrl.setUnusedUrl(jsonObject.getString("category"));
                                imageUrl.setSmallSize(urlSmall);
                                imageUrl.setUrlsKey(regularurl);
                                imageUrl.setUnusedSize(urlFull);

                                categoryList.add(imageUrl);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        //inserting an empty banner item every 14 positions
                        int categoryNo = categoryList.size();
                        for (int i = 1; i < categoryNo; i++) {
                            if (i % 14 == 0) {
                                ImageUrlSettings banner = new ImageUrlSettings();
                                categoryList.add(i, banner);
                            }
                        }
                        //creating a adaptar object after getting data from api
                        categoryAdaptar = new SecondCategoryAdaptar(SecoundActivity.this, categoryList, "normal");
                        recyclerView.setAdapter(categoryAdaptar);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressBar.setVisibility(View.INVISIBLE);
                        AppConfig.showToast(SecoundActivity.this, "Network Problem Try Again", 2000);
                    }
                }));
            }

        } else { // search view data
            queue.add(new JsonObjectRequest(Request.Method.GET, JSON_URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Search responses nest one level deeper: each outer element has its own
                        // data array, and every inner item is flattened into the one list.
                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // isNull is true when the inner array is empty or its first element is
                            // JSON null. Only a toast follows, and the loop goes on to the next
                            // outer element.
                            if (dataArray.isNull(0)) {
                                AppConfig.showToast(SecoundActivity.this, "Data not found!", 2000);
                            }

                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject dataObject = dataArray.getJSONObject(j);
                                JSONObject objectUrls = dataObject.getJSONObject("urls");
                                String URL_small = objectUrls.getString("small");
                                String URL_regular = objectUrls.getString("regular");
                                String URL_full = objectUrls.getString("full");

                                // Search items get no category value, unlike the category branch.
                                ImageUrlSettings imageUrl = new ImageUrlSettings();
                                imageUrl.setSmallSize(URL_small);
                                imageUrl.setUrlsKey(URL_regular);
                                imageUrl.setUnusedSize(URL_full);
                                categoryList.add(imageUrl);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //inserting an empty banner item every 14 positions
                    int categoryNo = categoryList.size();
                    for (int i = 1; i < categoryNo; i++) {
                        if (i % 14 == 0) {
                            ImageUrlSettings banner = new ImageUrlSettings();
                            categoryList.add(i, banner);
                        }
                    }

                    //creating a adaptar object after getting data from api
                    categoryAdaptar = new SecondCategoryAdaptar(SecoundActivity.this, categoryList, "normal");
                    recyclerView.setAdapter(categoryAdaptar);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    AppConfig.showToast(SecoundActivity.this, "Network Problem Try Again", 2000);
                }
            }));


        }
    }

    //fething new page data
    private void getDataCategoryNextPage() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, JSON_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Size before this page is appended; banner insertion below starts here so earlier
                // entries are not reprocessed.
                int start = categoryList.size();
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject objectUrl = jsonObject.getJSONObject("urls");
                        String urlSmall = objectUrl.getString("small");
                        regularurl = objectUrl.getString("regular");
                        String urlFull = objectUrl.getString("full");

                        ImageUrlSettings imageUrl = new ImageUrlSettings();
                        imageUrl.setUnusedUrl(jsonObject.getString("category"));

                        imageUrl.setSmallSize(urlSmall);
                        imageUrl.setUrlsKey(regularurl);
                        imageUrl.setUnusedSize(urlFull);
                        categoryList.add(imageUrl);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // i is the absolute list index, so the every-14 pattern continues across pages.
                // With start 32 and 30 new items (62 in all), entries go in at 42 and 56.
                int category_last = categoryList.size();
                for (int i = start; i < category_last; i++) {

                    if (i % 14 == 0) {
                        ImageUrlSettings banner = new ImageUrlSettings();
                        categoryList.add(i, banner);
                    }
                }

                // The adapter holds this same list, so notifying is enough. categoryAdaptar must
                // already exist from getDataCategory's first response.
                categoryAdaptar.notifyDataSetChanged();
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The count did not grow, so the next scroll to the end asks for this page again.
                isScrolling = false;
            }
        }));
    }

    /**
     * Only the non-live category mode pages. JSON_URL is rebuilt with the current page, and the
     * toast appears as soon as the request is queued, before any response.
     */
    private void fetchOtherDataPages() {
            if (!categoryName.equals("live Wallpaper")) {
                    JSON_URL = AppConfig.categoryUrl + categoryName.toLowerCase() + "&page=" + page;
                    getDataCategoryNextPage();
                AppConfig.showToast(SecoundActivity.this, "Data are loading...", 1500);
            }
    }

    /**
     * Runs from onCreate, so both controls are visible from the start; a click scrolls toward the
     * top and hides them, and nothing here shows them again.
     */
    private void goToTopOfThePage() {
        goToTop.setVisibility(View.VISIBLE);
        goToTopBG.setVisibility(View.VISIBLE);

        goToTopBG.setOnClickListener(view -> {
            recyclerView.smoothScrollToPosition(-2);
            goToTop.setVisibility(View.INVISIBLE);
            goToTopBG.setVisibility(View.INVISIBLE);

        });
    }

    /**
     * Both views close the activity.
     */
    private void moveBack() {
        back.setOnClickListener(view -> finish());
        back1.setOnClickListener(view -> finish());

    }

    /**
     * In the six-span grid, position % 13 == 0 takes a full row and every other position takes
     * half, so positions 1-12 fill six rows of two and 13 is full width again.
     */
    private void setDisplayLiveWall() {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position % 13) {
                    case 0:
                        return 6;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return 3;
                    default:
                        return 0;
                }
            }
        });
    }

    /**
     * Each cycle of 14 fills whole rows: 0 full, 1-3 three across, 4-5 two across, 6 full, 7-8
     * two, 9-11 three, 12-13 two. Each row sums to 6, so the inserted empty entries at multiples
     * of 14 land on full rows.
     */
    private void setDisplayNormalWall() {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position % 14) {
                    case 0:
                        return 6;
                    case 1:
                    case 2:
                    case 3:
                        return 2;
                    case 4:
                    case 5:
                        return 3;
                    case 6:
                        return 6;
                    case 7:
                    case 8:
                        return 3;
                    case 9:
                    case 10:
                    case 11:
                        return 2;
                    case 12:
                    case 13:
                        return 3;
                    default:
                        return 0;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secound);

        // Views are bound before goToTopOfThePage and the title step, which both use them.
        findViewById();

        goToTopOfThePage();

        intent = getIntent();
        // CategoryName must be non-null and non-empty, or the null check or substring below
        // throws.
        categoryName = intent.getStringExtra("CategoryName");
        searchView = intent.getStringExtra("searchName");

        // Upper-cases only the first character, so "nature" becomes "Nature".
        textView.setText(categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1));

        // The choice here must match the branch taken in getDataCategory, which parses a different
        // JSON shape for each URL.
        if (searchView == null) {
            if (categoryName.equals("live Wallpaper")) {
                JSON_URL = AppConfig.liveWallpaperUrl;
            } else {
                JSON_URL = AppConfig.categoryUrl + categoryName.toLowerCase() + "&page=" + page;
            }
        } else {
            // Search uses the lower-cased, percent-encoded term and carries no page number.
            JSON_URL = AppConfig.searchUrl + Uri.encode(categoryName.toLowerCase());
        }

        moveBack();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(getColor(R.color.x_per_white));

        // Six columns, so span sizes 2, 3 and 6 give three, two or one cell per row.
        manager = new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
        if (categoryName.equals("live Wallpaper")) {
            setDisplayLiveWall();
        } else {
            setDisplayNormalWall();
        }

        recyclerView.setLayoutManager(manager);

        // Called after the layout manager is set, so the adapter installed in the response has a
        // grid to lay out into.
        getDataCategory();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItem = manager.findFirstVisibleItemPosition();
                // The count includes the empty banner entries.
                counterText.setText(totalItems + "+");
                counterText.setPaintFlags(8);


                // Trace: the first load gives 32 entries, and the first scroll sets previousTotal
                // to 32, page to 2 and the flag to false. Reaching the end then fetches page 2,
                // and when the count reaches 64 the next scroll advances page to 3.
                if (isScrolling && totalItems > previousTotal) {
                    previousTotal = totalItems;
                    page++;
                    isScrolling = false;
                }

                // This is true once the last item is visible. The flag then blocks repeat fetches
                // until the count grows again or the fetch fails.
                if (!isScrolling && scrollOutItem + currentItems >= totalItems) {
                    isScrolling = true;

                    // Search mode still advances page above but never fetches more, and
                    // fetchOtherDataPages skips the live set.
                    if (searchView == null) {
                        fetchOtherDataPages();
                    }
                }

            }
        });

    }
}
