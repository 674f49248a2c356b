/*
 * Drives the Manage categories flow the way a user does: log in, open home, open settings, pick
 * entry 6, enter a PIN in HideCategoryFragment, then follow whatever activity it starts. With the
 * sw720dp qualifier, the PIN 3366 opens HideCatActivity, which has a movie list and a series list,
 * each with its own All box. In the default configuration it opens HideMobileCatActivity, which
 * has one series list whose row icons carry "allowit" or "lockit". Every tap is checked against
 * BlockedItemsStore, which files movie and series names under "movieptable" and "seriesptable".
 * One test also checks that a fresh HomeActivity leaves blocked names out of CachedData and brings
 * them back once allowed.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ui.CachedData;
import app.ui.HideCategoryFragment;
import database.BlockedItemsStore;

/** Settings > Manage categories: the parental PIN opens the category manager; blocked categories leave home's lists. */
@RunWith(RobolectricTestRunner.class)
public class HideCategoriesTest {

    /**
     * The intent from the first login is kept, so later home() calls in the same test reuse it
     * instead of logging in again.
     */
    private Intent homeIntent;

    private HomeActivity home() throws Exception {
        if (homeIntent == null) {
            homeIntent = shadowOf(AppLogin.login()).getNextStartedActivity();
        }
        // Each call builds a new HomeActivity, so it reads the blocked names as they stand now.
        return Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
    }

    /** Home, settings, the Manage categories page, the PIN; returns what the page starts. */
    private Intent manageCategories(String pin) throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.settings_layout).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Position and id 6 are the Manage categories entry in the settings list.
        settings.settingsList.performItemClick(null, 6, 6);
        // Idling the main looper lets the fragment transaction commit before the fragment is
        // looked up by its tag.
        ShadowLooper.idleMainLooper();
        HideCategoryFragment page = (HideCategoryFragment) settings.getSupportFragmentManager().findFragmentByTag("HideCatFragment");
        // Drains the activities started so far; the call itself consumes each one, so the loop
        // needs no body. Afterwards, the one read after submitting can only come from the PIN.
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        page.pinInput.setText(pin);
        page.submitButton.performClick();
        // Returns null when the PIN is refused, as the phone test expects for 1111.
        return shadowOf(settings).getNextStartedActivity();
    }

    private HideCatActivity tvScreen() throws Exception {
        Intent intent = manageCategories("3366");
        assertEquals(HideCatActivity.class.getName(), intent.getComponent().getClassName());
        HideCatActivity activity = Robolectric.buildActivity(HideCatActivity.class, intent).setup().get();
        // The lists fill asynchronously, so this waits until the series list has its adapter
        // before laying out both lists.
        assertTrue(ScreenText.waitFor(() -> activity.seriesList.getAdapter() != null));
        shown(activity.movieList);
        shown(activity.seriesList);
        return activity;
    }

    private static void shown(ListView list) {
        // Under Robolectric, rows exist as child views only after populateItems lays them out, so
        // getChildAt depends on this call.
        shadowOf(list).populateItems();
    }

    private static boolean ticked(ListView list, int position) {
        shown(list);
        // Each row is a CheckBox. Ticked means allowed, since blocking a category unticks its row.
        return ((CheckBox) list.getChildAt(position)).isChecked();
    }

    private static String names(java.util.List<?> items) {
        StringBuilder out = new StringBuilder();
        for (Object item : items) {
            // Cached items are either VodItem or SeriesItem, so any other type fails the cast.
            out.append(item instanceof model.VodItem ? ((model.VodItem) item).name : ((model.SeriesItem) item).name).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletListsMovieThenSeriesCategoriesBlocksAndAllowsOne() throws Exception {
        HideCatActivity activity = tvScreen();
        assertFalse(activity.progressDialog.isShowing());
        String screen = ScreenText.of(activity);
        // Movies list Action then Comedy and series list Drama then Kids. The live category News
        // must not appear here.
        assertTrue(screen, screen.contains("Action\nComedy") && screen.contains("Drama\nKids") && !screen.contains("News"));
        // Every category starts allowed, so the first row and the All box are both ticked.
        assertTrue(ticked(activity.movieList, 0) && activity.movieAllCheckBox.isChecked());

        BlockedItemsStore store = new BlockedItemsStore(activity);
        // Tapping a ticked row blocks it: the row unticks, the All box clears, and the name goes
        // into the movie table. The second tap undoes all three.
        shadowOf(activity.movieList).performItemClick(0);
        assertFalse(ticked(activity.movieList, 0) || activity.movieAllCheckBox.isChecked());
        assertEquals("[Action]", store.getBlocked("movieptable").toString());
        shadowOf(activity.movieList).performItemClick(0);
        assertTrue(ticked(activity.movieList, 0));
        assertTrue(store.getBlocked("movieptable").isEmpty());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void theAllBoxBlocksThenAllowsTheWholeList() throws Exception {
        HideCatActivity activity = tvScreen();
        BlockedItemsStore store = new BlockedItemsStore(activity);
        // The All box blocks both series, Drama and Kids, and leaves the movie list as it was; a
        // second click allows them again.
        activity.seriesAllCheckBox.performClick();
        assertEquals("[Drama, Kids]", store.getBlocked("seriesptable").toString());
        assertFalse(ticked(activity.seriesList, 0) || ticked(activity.seriesList, 1));
        assertTrue(ticked(activity.movieList, 0));
        activity.seriesAllCheckBox.performClick();
        assertTrue(store.getBlocked("seriesptable").isEmpty());
        assertTrue(ticked(activity.seriesList, 0) && ticked(activity.seriesList, 1));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void aBlockedCategoryLeavesHomesListsAndComesBackOnceAllowed() throws Exception {
        HideCatActivity activity = tvScreen();
        // Blocks movie row 0 (Action) and series row 1 (Kids).
        shadowOf(activity.movieList).performItemClick(0);
        shadowOf(activity.seriesList).performItemClick(1);

        BlockedItemsStore store = new BlockedItemsStore(activity);
        assertEquals("[Action] [Kids]", store.getBlocked("movieptable") + " " + store.getBlocked("seriesptable"));
        // Going through the PIN again opens a new screen that shows the saved state. Action and
        // Kids are unticked, Comedy is ticked, and the movie All box is clear because one movie is
        // blocked.
        HideCatActivity again = tvScreen();
        assertFalse(ticked(again.movieList, 0) || ticked(again.seriesList, 1));
        assertTrue(ticked(again.movieList, 1) && !again.movieAllCheckBox.isChecked());

        HomeActivity home = home();
        home.findViewById(R.id.movies_layout).performClick();
        // With Action blocked, home's movie load leaves only Comedy in CachedData.vodItems.
        assertTrue(ScreenText.waitFor(() -> names(CachedData.vodItems).equals("Comedy")));
        home.findViewById(R.id.series_layout).performClick();
        assertTrue(ScreenText.waitFor(() -> !CachedData.seriesItems.isEmpty()));
        assertEquals("Drama", names(CachedData.seriesItems));

        // The rows of the earlier screen still write to the store, so tapping them allows both
        // categories again.
        shadowOf(again.movieList).performItemClick(0);
        shadowOf(again.seriesList).performItemClick(1);
        // A new HomeActivity loads the lists afresh, so both names come back in their original
        // order.
        HomeActivity after = home();
        after.findViewById(R.id.movies_layout).performClick();
        assertTrue(ScreenText.waitFor(() -> CachedData.vodItems.size() == 2));
        after.findViewById(R.id.series_layout).performClick();
        assertTrue(ScreenText.waitFor(() -> CachedData.seriesItems.size() == 2));
        assertEquals("Action Comedy", names(CachedData.vodItems));
        assertEquals("Drama Kids", names(CachedData.seriesItems));
    }

    @Test
    public void phoneListsSeriesCategoriesLocksOneShowsItLockedOnReturnThenAllowsIt() throws Exception {
        // A wrong PIN starts no activity at all.
        assertNull(manageCategories("1111"));
        Intent intent = manageCategories("3366");
        assertEquals(HideMobileCatActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<HideMobileCatActivity> screen =
                Robolectric.buildActivity(HideMobileCatActivity.class, intent).setup();
        HideMobileCatActivity activity = screen.get();
        assertTrue(ScreenText.waitFor(() -> activity.categoryList.getAdapter() != null));
        shown(activity.categoryList);
        String text = ScreenText.of(activity);
        // The phone screen lists only the series categories, so Action is absent.
        assertTrue(text, text.contains("Drama\nKids") && !text.contains("Action"));
        // The first row's icon description shows its state: "allowit" while Drama is allowed.
        assertEquals("allowit", icon(activity));

        BlockedItemsStore store = new BlockedItemsStore(activity);
        shadowOf(activity.categoryList).performItemClick(0);
        assertEquals("lockit", icon(activity));
        assertEquals("[Drama]", store.getBlocked("seriesptable").toString());

        // Coming back to the screen reloads the list (CategoryListCallback), the blocked one locked.
        android.widget.ListAdapter before = activity.categoryList.getAdapter();
        screen.pause().stop().restart().start().resume();
        // The new adapter instance is the only sign that the reload after the restart has
        // finished.
        assertTrue(ScreenText.waitFor(() -> activity.categoryList.getAdapter() != before));
        assertEquals("lockit", icon(activity));
        shadowOf(activity.categoryList).performItemClick(0);
        assertEquals("allowit", icon(activity));
        assertTrue(store.getBlocked("seriesptable").isEmpty());
    }

    private static CharSequence icon(HideMobileCatActivity activity) {
        shown(activity.categoryList);
        // Reads the content description of the cat_img view in row 0 after laying out the rows.
        return activity.categoryList.getChildAt(0).findViewById(R.id.cat_img).getContentDescription();
    }
}
