/*
 * Exercises SeriesActivity against the Panel data: the category list with a FAVORITE entry first,
 * the series grid for each category, search, the parental password and category locks, opening a
 * series and extending the session. setUp opens the "series" type and waits until the grid is
 * filled. Helpers read the grid's names, click or long-press category rows by position, and fill
 * the password fields of the latest AlertDialog. Loading is asynchronous, so checks on the grid
 * wait with idle before they assert.
 */
package com.elneren.wintv.ui.series;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elneren.wintv.Panel;
import com.elneren.wintv.R;
import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.Series;
import com.elneren.wintv.ui.series_info.SeriesInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest extends Panel {
    /**
     * Reassigned on each open call, so the helpers always act on the most recently built activity.
     */
    private SeriesActivity activity;

    @Before
    public void setUp() throws Exception {
        open("series");
        idle(() -> activity.seriesAdapter.getItemCount() > 0);
    }

    private void open(String type) {
        Intent intent = new Intent(context(), SeriesActivity.class).putExtra("id", type);
        activity = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
    }

    private void showsSeries(String... names) throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        // Waits for the expected names, then asserts again, so a wait that ends without a match
        // still fails and shows the actual list.
        idle(() -> grid().equals(expected));
        assertEquals(expected, grid());
    }

    private List<String> grid() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.seriesAdapter.getItemCount(); i++) {
            names.add(activity.seriesAdapter.getItem(i).name);
        }
        return names;
    }

    private void click(int position) {
        // The row view is null and the position doubles as the row id.
        activity.binding.lvCategories.performItemClick(null, position, position);
    }

    private void longPress(int position) {
        // The long-click listener is called directly with a null parent and view, so it only gets
        // the position.
        activity.binding.lvCategories.getOnItemLongClickListener().onItemLongClick(null, null, position, position);
    }

    private AlertDialog dialog(String... texts) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Texts fill the password field first and then the repeat field; more than two texts run
        // past this array.
        int[] fields = {R.id.etPassword, R.id.etRepeatPassword};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(texts[i]);
        }
        return dialog;
    }

    private void confirm(String... password) {
        // Called with no arguments, this leaves the fields as they are and only clicks confirm.
        dialog(password).findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void listsCategoriesFavoriteFirstAndShowsTheFirstOne() throws Exception {
        // Three rows: FAVORITE with id -1 plus two panel categories; the first real one, Drama, is
        // selected on start.
        assertEquals(3, activity.categoryAdapter.getCount());
        assertEquals("-1", activity.categoryAdapter.getItem(0).getCatId());
        assertEquals("FAVORITE", activity.categoryAdapter.getItem(0).getCatName());
        assertEquals("Drama", activity.selectedCategory.getCatName());
        showsSeries("Northern Lights", "Lighthouse");
    }

    @Test
    public void withNoCategoriesTheFavoritesShowAndClearingTheSearchKeepsThem() throws Exception {
        // Stores settings for series 7002 (Lighthouse) that the favorite view picks up.
        activity.viewModel.getDataManager().insertItemSettings(new ItemSettings("7002", 0, true, false, ItemSettings.SERIES));
        // The "none" type returns no categories, so the favorites are shown instead.
        open("none");
        showsSeries("Lighthouse");
        activity.binding.searchView.setQuery("HOURS", false);
        showsSeries("Office Hours");
        activity.binding.searchView.setQuery("", false);
        showsSeries("Lighthouse");
    }

    @Test
    public void clearingTheSearchBeforeCategoriesLoadShowsNothing() throws Exception {
        // Stops the panel with no delay, so the categories never load for the activity opened
        // next.
        panel.stop(0);
        open("series");
        activity.binding.searchView.setQuery("HOURS", false);
        activity.binding.searchView.setQuery("", false);
        showsSeries();
    }

    @Test
    public void categoryLoadsFromThePanelOnceThenFromTheSavedCopy() throws Exception {
        click(2);
        showsSeries("Office Hours");
        // Category 2 has just been fetched, and category 1 was fetched in setUp, so after the stop
        // it must come from the saved copy.
        panel.stop(0);
        click(1);
        showsSeries("Northern Lights", "Lighthouse");
    }

    @Test
    public void favoriteShowsTheFavoriteSeries() throws Exception {
        activity.viewModel.getDataManager().insertItemSettings(new ItemSettings("7002", 0, true, false, ItemSettings.SERIES));
        click(0);
        showsSeries("Lighthouse");
    }

    @Test
    public void setPasswordChecksBothFields() {
        longPress(1);
        // Paired with toasts by index: an empty field, fewer than five characters, a mismatch,
        // then a valid pair. The dialog stays open after the first three and closes after success.
        String[][] tries = {{"", "12345"}, {"1234", "1234"}, {"12345", "12346"}, {"12345", "12345"}};
        int[] toasts = {R.string.pass_or_repeat_pass_empty_error, R.string.pass_or_repeat_pass_5_count_error,
                R.string.passwords_do_not_match, R.string.parent_password_seted};
        for (int i = 0; i < tries.length; i++) {
            AlertDialog dialog = dialog(tries[i]);
            dialog.findViewById(R.id.btnSetPassword).performClick();
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(i < 3, dialog.isShowing());
        }
        assertEquals("12345", activity.viewModel.getDataManager().getParentPassword());
    }

    @Test
    public void lockedCategoryNeedsThePasswordToOpenAndToUnlock() throws Exception {
        activity.viewModel.getDataManager().setParentPassword("12345");
        longPress(2);
        // A password is already set, so dialog() with no texts just fetches the long-press dialog
        // to press lock.
        dialog().findViewById(R.id.btnLock).performClick();
        assertTrue(activity.isCategoryLocked("2"));
        // A fresh row view is built so the lock icon reflects the current lock state.
        View row = activity.categoryAdapter.getView(2, null, activity.binding.lvCategories);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivLock).getVisibility());

        click(2);
        // The wrong password shows a toast and leaves the grid on category 1.
        confirm("54321");
        assertEquals(activity.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        showsSeries("Northern Lights", "Lighthouse");
        click(2);
        confirm("12345");
        showsSeries("Office Hours");
        // Opening with the password does not unlock the category.
        assertTrue(activity.isCategoryLocked("2"));

        longPress(2);
        confirm("12345");
        // Unlocking completes asynchronously, so the test waits before asserting.
        idle(() -> !activity.isCategoryLocked("2"));
        assertFalse(activity.isCategoryLocked("2"));
    }

    @Test
    public void searchQueriesThePanelAndClearingReloadsTheCategory() throws Exception {
        // The query is upper case, yet "Office Hours" is found, because the matching ignores case.
        activity.binding.searchView.setQuery("HOURS", false);
        showsSeries("Office Hours");
        activity.binding.searchView.setQuery("", false);
        showsSeries("Northern Lights", "Lighthouse");
    }

    @Test
    public void seriesClickOpensItsInfo() {
        // Child 1 of the grid is Lighthouse, whose id is 7002.
        activity.binding.rvSeries.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7002", next.getStringExtra("id"));
    }

    @Test
    public void extendSessionSetsExpiryFifteenMinutesOnAndRefreshes() {
        long now = System.currentTimeMillis();
        activity.viewModel.extendSession();
        // 15 * 60 * 1000 is 900000 ms; the 1000 ms tolerance allows for the time spent between
        // reading now and the call.
        assertEquals(now + 15 * 60 * 1000, settings().getLong("session_expiry", 0), 1000);
        assertEquals(now, settings().getLong("session_refreshed", 0), 1000);
    }
}
