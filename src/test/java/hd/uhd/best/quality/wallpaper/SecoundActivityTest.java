/*
 * Tests SecoundActivity, the paged image grid opened by a category name or as a search, against
 * the backend that AppTest serves. open builds the activity with the extras the main screen sends
 * and waits for the first page. tap clicks a grid image and returns the intent it starts. The
 * tests cover loading more at the end of the list, a retry after a failed page, span sizes, taps
 * on full images and live wallpapers, search results, and the back and go-to-top buttons.
 */
package hd.uhd.best.quality.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.AppConfig;

import backend.BackendStandIn;

import hd.uhd.best.quality.wallpaper.Activity.FullimageActivity;
import hd.uhd.best.quality.wallpaper.Activity.SecoundActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SecoundActivityTest extends AppTest {

    /** Opens the grid as the main screen does and waits for its first response. */
    static SecoundActivity open(String name, boolean search) throws InterruptedException {
        Intent intent = new Intent().putExtra("CategoryName", name);
        if (search) {
            intent.putExtra("searchName", "search");
        }
        SecoundActivity activity = Robolectric.buildActivity(SecoundActivity.class, intent).setup().get();
        // The adapter is attached once the first response is handled; idle then runs the work that
        // response posted.
        idleUntil(() -> activity.recyclerView.getAdapter() != null);
        idle();
        return activity;
    }

    /** Taps the grid image at position and returns the intent it starts. */
    static Intent tap(SecoundActivity activity, int position) {
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.category_item_image).performClick();
        return nextStarted(activity);
    }

    @Test
    public void categoryLoadsPageOneThenNextPageAtTheEndWithBannerSlots() throws Exception {
        SecoundActivity activity = open("Nature", false);
        assertEquals("Nature", activity.textView.getText().toString());
        RecyclerView grid = activity.recyclerView;
        // The first page gives 10 items, ending with image 9.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(activity.categoryList.get(9).getUrlsKey().contains("photo-nature9-regular"));

        // Reaching the last item requests the next page.
        grid.scrollToPosition(9);
        idleUntil(() -> grid.getAdapter().getItemCount() > 10);
        // 21 = 10 + 10 images + 1 banner. The banner is at position 14 with view type 1, so image
        // 19 moves from position 19 to position 20.
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(14));
        assertEquals("Data are loading...", toast());
        assertTrue(activity.categoryList.get(20).getUrlsKey().contains("photo-nature19-regular"));

        grid.scrollToPosition(20);
        idleUntil(() -> grid.getAdapter().getItemCount() > 21);
        grid.scrollToPosition(24);
        idle();
        assertEquals("25+", ((TextView) activity.findViewById(R.id.counterText)).getText().toString());
        // The real sleep gives any background request time to come back before the final idle, so
        // the count of 25 shows that nothing more was added.
        Thread.sleep(300);
        idle();
        assertEquals(25, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedNextPageLoadsOnTheNextScrollToTheEnd() throws Exception {
        SecoundActivity activity = open("Nature", false);
        // A second backend is stopped right away so that requests to its url fail.
        BackendStandIn down = new BackendStandIn(backendData(), 0);
        down.stop();
        AppConfig.setApiHost(down.url());
        RecyclerView grid = activity.recyclerView;
        grid.scrollToPosition(9);
        idle();
        // The working host is restored before the retry. Each pass scrolls away and back so the
        // end of the list is reached again, and that is what requests the page again.
        AppConfig.setApiHost(backend.url());
        idleUntil(() -> {
            grid.scrollToPosition(0);
            idle();
            grid.scrollToPosition(9);
            idle();
            return grid.getAdapter().getItemCount() > 10;
        });
        assertTrue(activity.categoryList.get(20).getUrlsKey().contains("photo-nature19-regular"));
    }

    @Test
    public void normalSpansFillRowsAroundFullWidthSlots() throws Exception {
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) open("city", false).recyclerView.getLayoutManager()).getSpanSizeLookup();
        // Each row fills 6 spans: full width at 0, 6 and 14; three 2-span images at 1 to 3 and 9
        // to 11; two 3-span images at 4 to 5, 7 to 8 and 12 to 13.
        int[] expected = {6, 2, 2, 2, 3, 3, 6, 3, 3, 2, 2, 2, 3, 3, 6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], spans.getSpanSize(i));
        }
    }

    @Test
    public void tapOpensFullImageOnThatImage() throws Exception {
        SecoundActivity activity = open("nature", false);
        Intent intent = tap(activity, 3);
        assertEquals(FullimageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("imagePosition", -1));
        assertEquals(activity.categoryList.get(3).getUrlsKey(), intent.getStringExtra("regular"));
        // The tap shares the grid's own list through AppConfig, so the full image screen can page
        // through the same items.
        assertSame(activity.categoryList, AppConfig.wallpaperList);
        assertEquals("normal", AppConfig.wallpaperType);
    }

    @Test
    public void liveListShowsThumbnailsAndTapOpensLiveMode() throws Exception {
        SecoundActivity activity = open("live Wallpaper", false);
        assertEquals(5, activity.recyclerView.getAdapter().getItemCount());
        // Live items take 3 of 6 spans, two per row.
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        Intent intent = tap(activity, 2);
        // For live items the regular extra is the thumbnail, while the small size holds the video
        // path; the tapped position goes into AppConfig.selectedPosition.
        assertTrue(intent.getStringExtra("regular").contains("photo-live2-thumb"));
        assertTrue(activity.categoryList.get(2).getSmallSize().endsWith("videos/live2.mp4"));
        assertEquals(2, AppConfig.selectedPosition);
        assertEquals("live", AppConfig.wallpaperType);
    }

    @Test
    public void searchShowsMatchesAndSaysWhenNoneFound() throws Exception {
        SecoundActivity found = open("Nature", true);
        // A search gives 25 matches at once, and scrolling to the end does not load more.
        assertEquals(25, found.recyclerView.getAdapter().getItemCount());
        found.recyclerView.scrollToPosition(24);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(25, found.recyclerView.getAdapter().getItemCount());

        SecoundActivity none = open("zzz", true);
        // No matches gives an empty grid and a toast.
        assertEquals(0, none.recyclerView.getAdapter().getItemCount());
        assertEquals("Data not found!", toast());
    }

    @Test
    public void backAndGoToTop() throws Exception {
        SecoundActivity activity = open("city", false);
        activity.goToTopBG.performClick();
        // Tapping the go-to-top background hides the go-to-top button.
        assertEquals(View.INVISIBLE, activity.goToTop.getVisibility());
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }
}
