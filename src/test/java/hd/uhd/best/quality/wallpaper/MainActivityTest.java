/*
 * Drives MainActivity under Robolectric through the base class AppTest: the category list with its
 * header and ad rows, the search field, the side menu that scales the content view, touches on the
 * host while the menu is open, double back to exit, and the connectivity dialog. Each test starts
 * from startMain and acts on views. It then checks the next started intent, the last toast or the
 * AppConfig statics. settle and idle advance the main looper so that posted and timed work, such
 * as the menu transition, finishes before each assertion.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CategorySettings;
import app.storage.AppConfig;

import hd.uhd.best.quality.wallpaper.Activity.AutoWallpaperChangeActivity;
import hd.uhd.best.quality.wallpaper.Activity.FavoriteListActivity;
import hd.uhd.best.quality.wallpaper.Activity.FeedbackActivity;
import hd.uhd.best.quality.wallpaper.Activity.MainActivity;
import hd.uhd.best.quality.wallpaper.Activity.SecoundActivity;
import hd.uhd.best.quality.wallpaper.Activity.SettingActivity;
import hd.uhd.best.quality.wallpaper.Adapter.MainWallpaperAdapter;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    /**
     * Creates and binds a fresh holder straight from the adapter, so the test gets a usable view
     * for a position whether or not the list has laid it out. The holder is never attached to the
     * list.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the menu
     * list must already have been laid out when this is called.
     */
    private static ImageView icon(RecyclerView menu, int position) {
        return menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon);
    }

    /**
     * The menu tests treat the toolbar's parent as the content container that is scaled and
     * translated when the menu opens.
     */
    private static View content(MainActivity main) {
        return (View) main.findViewById(R.id.toolbar).getParent();
    }

    /**
     * Runs main-looper tasks due within the next 400 ms of virtual time, long enough for the menu
     * open and close transitions that these tests wait on.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Clicks every ImageButton child of the toolbar, which includes the menu toggle; any other
     * image button placed there would be clicked too.
     */
    private static void openMenu(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
    }

    @Test
    public void showsSplashCategoriesWithHeaderAndAdRowsAndOpensTapped() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Nine rows: the header with view type 2 at position 0, one ad row with type 1 at position
        // 6, and seven categories.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(6));
        idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("NATURE", ((TextView) row.itemView.findViewById(R.id.textView)).getText().toString());
        // Waits for the row image to get a drawable, so the image load has finished before the row
        // is tapped.
        idleUntil(() -> ((ImageView) row.itemView.findViewById(R.id.imageView)).getDrawable() != null);

        row.itemView.performClick();
        Intent intent = nextStarted(main);
        assertEquals(SecoundActivity.class.getName(), intent.getComponent().getClassName());
        // The row label shows NATURE, but the intent carries the key as nature.
        assertEquals("nature", intent.getStringExtra("CategoryName"));
        assertEquals("normal", AppConfig.wallpaperType);

        // The header cards also start SecoundActivity. The live card sets AppConfig.wallpaperType
        // to live and the blue card sets it back to normal, so the order of these two clicks
        // matters.
        View header = bind(list, 0).itemView;
        header.findViewById(R.id.liveCard).performClick();
        assertEquals("live Wallpaper", nextStarted(main).getStringExtra("CategoryName"));
        assertEquals("live", AppConfig.wallpaperType);
        header.findViewById(R.id.blueCard).performClick();
        assertEquals("blue", nextStarted(main).getStringExtra("CategoryName"));
        assertEquals("normal", AppConfig.wallpaperType);
    }

    @Test
    public void everySixthRowIsAnAdAndEveryCategoryKeepsItsRow() {
        ArrayList<CategorySettings> categories = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            CategorySettings category = new CategorySettings();
            category.setCategoryKey("c-" + i);
            categories.add(category);
        }
        // The adapter is given this same list, and the loop below indexes it beyond 35. The test
        // therefore relies on the adapter inserting its ad entries into that list. Position 0 is
        // skipped as the header.
        MainWallpaperAdapter adapter = new MainWallpaperAdapter(categories, RuntimeEnvironment.getApplication());
        int shown = 0;
        for (int position = 1; position < adapter.getItemCount(); position++) {
            // An entry that keeps the c- prefix is a category and must have view type 0; any other
            // entry must have type 1.
            boolean category = categories.get(position).getCategoryKey().startsWith("c-");
            assertEquals(category ? 0 : 1, adapter.getItemViewType(position));
            shown += category ? 1 : 0;
        }
        // All 35 categories must still be counted once the ad rows are inserted.
        assertEquals(35, shown);
    }

    @Test
    public void searchOpensSearchModeAndEmptyFieldAsksForValue() throws Exception {
        MainActivity main = startMain();
        EditText search = main.findViewById(R.id.search);
        // An empty field only shows a toast and starts nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Pls enter value.", toast());
        assertNull(nextStarted(main));

        search.setText("city");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = nextStarted(main);
        assertEquals("city", intent.getStringExtra("CategoryName"));
        // The searchName extra tells SecoundActivity to search rather than browse a category.
        assertEquals("search", intent.getStringExtra("searchName"));

        // The search icon sends the same search request while the field still holds city.
        main.findViewById(R.id.search_icon).performClick();
        assertEquals("search", nextStarted(main).getStringExtra("searchName"));
    }

    @Test
    public void toggleOpensMenuAndEachItemActsAndCloses() throws Exception {
        MainActivity main = startMain();
        View content = content(main);
        // Scale 1 is the closed state. Scale 0.8, with the content shifted right and down and
        // raised, is the open state.
        assertEquals(1f, content.getScaleX(), 0.001f);
        openMenu(main);
        assertEquals(0.8f, content.getScaleX(), 0.001f);
        assertTrue(content.getTranslationY() > 0 && content.getElevation() > 0 && content.getTranslationX() > 0);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.version_name)).getText().toString());

        RecyclerView menu = main.findViewById(R.id.drawer_list);
        // Each pair is a menu row position and either the expected component class or the expected
        // intent action; null means the row starts nothing.
        Object[][] items = {
                {8, SettingActivity.class.getName()}, {7, FeedbackActivity.class.getName()},
                {3, AutoWallpaperChangeActivity.class.getName()}, {4, FavoriteListActivity.class.getName()},
                {5, Intent.ACTION_CHOOSER}, {6, Intent.ACTION_VIEW}, {2, null}, {0, null}};
        for (Object[] item : items) {
            openMenu(main);
            menu.findViewHolderForAdapterPosition((Integer) item[0]).itemView.performClick();
            settle();
            Intent started = nextStarted(main);
            if (item[1] == null) {
                assertNull(started);
            } else {
                // Rows 5 and 6 start intents matched by their action; the other rows are matched
                // by component class.
                assertTrue(item[1].equals(started.getAction()) || started.getComponent() != null && item[1].equals(started.getComponent().getClassName()));
            }
            // Every item closes the menu again, back to scale 1.
            assertEquals(1f, content.getScaleX(), 0.001f);
            int active = ContextCompat.getColor(main, R.color.purple_500);
            PorterDuffColorFilter selected = new PorterDuffColorFilter(active, PorterDuff.Mode.SRC_ATOP);
            // The tapped row's icon gets a purple_500 SRC_ATOP filter. Row 3 must stay unfiltered,
            // or row 4 when row 3 was the one tapped, so an earlier selection is not left
            // highlighted.
            assertEquals(selected, icon(menu, (Integer) item[0]).getColorFilter());
            assertNotEquals(selected, icon(menu, (Integer) item[0] == 3 ? 4 : 3).getColorFilter());
        }
    }

    @Test
    public void contentTapWhileOpenClosesMenuAndReachesNoContentView() throws Exception {
        MainActivity main = startMain();
        openMenu(main);
        View searchIcon = main.findViewById(R.id.search_icon);
        ViewGroup host = (ViewGroup) content(main).getParent();
        int[] at = new int[2];
        searchIcon.getLocationInWindow(at);
        int[] hostAt = new int[2];
        host.getLocationInWindow(hostAt);
        // Converts the search icon's window position into the host's coordinates and aims at its
        // centre, so the tap lands where the icon is drawn inside the scaled content.
        float x = at[0] - hostAt[0] + searchIcon.getWidth() / 2f, y = at[1] - hostAt[1] + searchIcon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // The tap must only close the menu: no search intent, no toast, and the content back at
        // scale 1.
        assertNull(nextStarted(main));
        assertNull(toast());
        assertEquals(1f, content(main).getScaleX(), 0.001f);
    }

    @Test
    public void dragOpensMenuAndOpenSurvivesRecreate() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, splashToMain()).setup();
        ViewGroup host = (ViewGroup) content(controller.get()).getParent();
        long now = SystemClock.uptimeMillis();
        // A horizontal drag from x 10 to 400 at y 300, in steps of 30 with event times rising by
        // the x value, opens the menu.
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int x = 30; x <= 400; x += 30) {
            host.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 400, 300, 0));
        settle();
        assertEquals(0.8f, content(controller.get()).getScaleX(), 0.001f);

        // The open state is kept across recreate, so the new activity comes back at scale 0.8.
        controller.recreate();
        settle();
        assertEquals(0.8f, content(controller.get()).getScaleX(), 0.001f);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        assertEquals("Click again to exit", toast());
        assertFalse(main.isFinishing());
        // After 2100 ms the first press has expired, so the next press only starts a new window;
        // the third press comes right after it and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void connectivityChangeWithoutNetworkTellsUser() throws Exception {
        MainActivity main = startMain();
        // While the default network is up, the broadcast shows no dialog.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, the next broadcast must bring up the No Internet
        // Available dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Available", shadowOf(dialog).getTitle().toString());
    }
}
