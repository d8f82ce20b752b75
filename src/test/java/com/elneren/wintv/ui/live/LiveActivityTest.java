/*
 * Drives the live screen against the test panel: cache expiry and reuse of the saved copy, the
 * retry path when the panel is down, browsing by category, filter and all streams, the short EPG,
 * favorite toggling by long press, and the EPG URL's start time in the stored time zone.
 */
package com.elneren.wintv.ui.live;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.elneren.wintv.Panel;
import com.elneren.wintv.data.model.ItemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends Panel {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    private static LiveActivity open() throws InterruptedException {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Waits until the category list fills, or at most five seconds.
        idle(() -> activity.binding.lvCategories.getCount() > 0);
        return activity;
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    private static void shows(ListView list, String... items) throws InterruptedException {
        // Waiting first and asserting after means a timeout fails with both lists in the message.
        idle(() -> items(list).equals(Arrays.asList(items)));
        assertEquals(Arrays.asList(items), items(list));
    }

    @Test
    public void expiredCacheLoadsThePanelThenTheSavedCopyServes() throws Exception {
        long now = System.currentTimeMillis();
        LiveActivity activity = open();
        shows(activity.binding.lvCategories, "FAVORITE", "News", "Sports");
        assertEquals(View.GONE, activity.binding.loadingView.getVisibility());
        long expiry = activity.viewModel.getRepository().getCacheExpiryTime();
        // A panel load sets the expiry about a day ahead; the one-second tolerance covers the time
        // the load takes.
        assertEquals(now + DAY, expiry, 1000);

        panel.stop(0);
        // With the server stopped, a second screen can only get its categories from the saved
        // copy. The unchanged expiry shows that this path does not renew it.
        shows(open().binding.lvCategories, "FAVORITE", "News", "Sports");
        assertEquals(expiry, activity.viewModel.getRepository().getCacheExpiryTime());
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() throws Exception {
        panel.stop(0);
        LiveActivity activity = open();
        assertEquals(View.VISIBLE, activity.binding.retryView.getVisibility());
        assertEquals(View.GONE, activity.binding.loadingView.getVisibility());

        // startPanel starts a new server on a new port and rewrites the address, so retry reaches
        // it.
        startPanel();
        activity.binding.retryView.performClick();
        shows(activity.binding.lvCategories, "FAVORITE", "News", "Sports");
        assertEquals(View.GONE, activity.binding.retryView.getVisibility());
    }

    @Test
    public void browsesStreamsByCategoryFilterAndAll() throws Exception {
        LiveActivity activity = open();
        // Position 1 is "News" in FAVORITE, News, Sports.
        activity.binding.lvCategories.performItemClick(null, 1, 1);
        shows(activity.binding.lvStreams, "World News", "City News");
        activity.binding.etFilter.setText("SPORTS");
        activity.binding.etFilter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The upper-case filter still finds "Sports One", which is outside the News category, so
        // search ignores case and covers every saved stream.
        shows(activity.binding.lvStreams, "Sports One");
        activity.viewModel.loadAllStreams();
        shows(activity.binding.lvStreams, "World News", "City News", "Sports One");
    }

    @Test
    public void streamShowsItsShortEpgAndLongPressTogglesItsFavorite() throws Exception {
        LiveActivity activity = open();
        ListView streams = activity.binding.lvStreams;
        activity.binding.lvCategories.performItemClick(null, 2, 2);
        shows(streams, "Sports One");
        streams.performItemClick(null, 0, 0);
        idle(() -> activity.binding.tvEpg.length() > 0);
        // Two spaces separate the start time from the title.
        assertEquals("18:00  Match", activity.binding.tvEpg.getText().toString());

        streams.getOnItemLongClickListener().onItemLongClick(streams, null, 0, 0);
        // Checked without waiting, so the first toggle is already stored when the long press
        // returns.
        assertTrue(activity.viewModel.getRepository().isItemFavorite("201", ItemSettings.LIVE_STREAM));
        // Position 0 is FAVORITE, which now lists the stream just marked.
        activity.binding.lvCategories.performItemClick(null, 0, 0);
        shows(streams, "Sports One");
        streams.getOnItemLongClickListener().onItemLongClick(streams, null, 0, 0);
        idle(() -> !activity.viewModel.getRepository().isItemFavorite("201", ItemSettings.LIVE_STREAM));
        assertFalse(activity.viewModel.getRepository().isItemFavorite("201", ItemSettings.LIVE_STREAM));
    }

    @Test
    public void epgUrlStartsTwentyHoursAgoInTheStoredTimeZone() throws Exception {
        // Pacific/Kiritimati is a UTC+14 zone, so formatting in the machine's own zone would
        // almost surely give a different start.
        settings().edit().putString("time_zone", "Pacific/Kiritimati").commit();
        LiveActivity activity = open();
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:kk-mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // Twenty hours before now is 72,000,000 ms. The duration of 1200 is those twenty hours in
        // minutes, and kk writes hours 1 to 24.
        String start = format.format(now - 20 * 60 * 60 * 1000);
        assertTrue(activity.viewModel.buildEpgUrl("wn", "5").endsWith("&start=" + start + "&duration=1200&limit=5"));
    }
}
