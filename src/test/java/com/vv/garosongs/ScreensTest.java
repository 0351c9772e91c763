/*
 * Drives both list screens through MainActivity against Backend and reads them through AppHost.
 * The tests check four things: paging by offset until an empty page, an id fetched from
 * getUserId.php and then used, a stored id that is not asked again, and failures with nothing
 * listening. assertPaged holds the shared paging check used by the first two tests.
 */
package com.vv.garosongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.vv.garosongs.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The trending and user's-choice screens, as MainActivity shows them: pages asked at the number of
 * items held and appended until an empty page; an empty first body gives an empty list; a failed
 * first page or refresh stops the spinners and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * With a page size of 2, these five titles are asked at offsets 0, 2 and 4 (pages of 2, 2 and
     * 1), then at 5, which returns the empty page.
     */
    static final List<String> TITLES = Arrays.asList("Ka", "Kho", "Ga", "Gha", "Nga");
    static final String TRENDING = "getTrendingVideos.php";
    static final String CHOICE = "getUserChoice.php";
    static final String EMPTY = "[]";

    final Backend backend = new Backend();

    @After
    public void stopBackend() throws Exception {
        backend.close();
    }

    /** Shows the screen, then checks it holds all pages in order, asked at 0, 2, 4 and 5 and no further. */
    private void assertPaged(int screenId, String script) throws Exception {
        MainActivity activity = AppHost.start();
        // Waits for all titles and for the fourth request, the empty page at offset 5 that ends
        // the paging.
        assertTrue(AppHost.await(() -> TITLES.equals(AppHost.titles(activity, screenId))
                && backend.values(script, "offset").size() == 4, 10000));
        // Gives any extra fifth request 300 ms to arrive before the offsets are compared.
        AppHost.await(() -> false, 300);
        assertEquals(Arrays.asList("0", "2", "4", "5"), backend.values(script, "offset"));
        assertEquals(TITLES, AppHost.titles(activity, screenId));
    }

    @Test
    public void trendingPagesAreAppendedAtTheItemsHeldUntilAnEmptyPage() throws Exception {
        Util.setUserId(RuntimeEnvironment.getApplication(), "1");
        backend.answer(TRENDING, url -> Backend.page(url, TITLES, 2)).answer(CHOICE, url -> EMPTY);
        assertPaged(R.id.trending, TRENDING);
    }

    @Test
    public void userChoiceIsAskedForTheIdFromGetUserIdAndPaged() throws Exception {
        // No id is stored here and only ANDROID_ID is set, so MainActivity must call getUserId.php
        // first.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        backend.answer("getUserId.php", url -> "7")
                .answer(TRENDING, url -> EMPTY)
                .answer(CHOICE, url -> Backend.page(url, TITLES, 2));
        assertPaged(R.id.user_choice, CHOICE);
        assertEquals(Collections.singletonList("device-9"), backend.values("getUserId.php", "deviceid"));
        assertEquals("7", Util.getUserId(RuntimeEnvironment.getApplication()));
        // All four requests (offsets 0, 2, 4 and 5) carry the id "7" that getUserId.php returned.
        assertEquals(Collections.nCopies(4, "7"), backend.values(CHOICE, "userid"));
        assertEquals(Collections.nCopies(4, "com.vv.garosongs"), backend.values(CHOICE, "package"));
    }

    @Test
    public void emptyFirstBodiesShowEmptyListsAndAStoredIdIsNotAskedAgain() throws Exception {
        Util.setUserId(RuntimeEnvironment.getApplication(), "4");
        backend.answer(TRENDING, url -> EMPTY).answer(CHOICE, url -> EMPTY);
        MainActivity activity = AppHost.start();
        assertTrue(AppHost.await(() -> Collections.emptyList().equals(AppHost.titles(activity, R.id.trending))
                && Collections.emptyList().equals(AppHost.titles(activity, R.id.user_choice)), 10000));
        // No deviceid values were recorded, so getUserId.php was never called.
        assertEquals(Collections.emptyList(), backend.values("getUserId.php", "deviceid"));
        // The stored "4" reaches the first user's-choice request.
        assertEquals("4", backend.values(CHOICE, "userid").get(0));
    }

    @Test
    public void aFailedFirstPageOrRefreshStopsTheSpinnersAndSaysSo() throws Exception {
        Util.setUserId(RuntimeEnvironment.getApplication(), "2");
        backend.close(); // nothing listens now, so every request fails
        MainActivity activity = AppHost.start();
        for (int screenId : new int[]{R.id.trending, R.id.user_choice}) {
            SuperRecyclerView list = AppHost.list(activity, screenId);
            // A hidden progress view shows that the failed first load has ended on this screen.
            assertTrue(AppHost.await(() -> list.getProgressView().getVisibility() == View.GONE, 10000));
            // Sets the spinner as a swipe would, then calls onRefresh directly on the fragment,
            // which implements the listener.
            list.getSwipeToRefresh().setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentById(screenId)).onRefresh();
            assertTrue(AppHost.await(() -> !list.getSwipeToRefresh().isRefreshing(), 10000));
        }
        // Only the latest toast is read, so this shows that the last failure reported load_failed.
        assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }
}
