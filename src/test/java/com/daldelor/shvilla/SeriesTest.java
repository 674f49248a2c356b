/*
 * Opens the series screens the home screen's Series tile starts and checks browsing, sorting, the
 * backdrop and episode playback on phone, tablet and TV. openSeries logs in, sets the chosen VOD
 * player preference, clicks the tile and builds whatever activity the home screen started, after
 * checking its class. items and click work on list adapters, so they see every item, not just
 * laid-out rows. playFirstEpisode opens the first Drama episode, and the player tests build the
 * player from the intent it returns.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppConfig;
import app.ui.TvSeriesBackgroundListener;
import app.ui.TvSeriesBackgroundTarget;

/** The series screens as the home screen's Series tile opens them, against the stub portal. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /** Logs in, sets the VOD player, clicks the home screen's Series tile and builds the screen it starts. */
    private static <T extends Activity> T openSeries(Class<T> expected, String player) throws Exception {
        // The qualifier alone sets no UiModeManager mode, so the television mode is set by hand
        // when the test's qualifiers name it.
        if (RuntimeEnvironment.getQualifiers().contains("television")) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        SplashActivity splash = AppLogin.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        // The player preference is written before the tile is clicked, so the screens opened after
        // it read the chosen player.
        if (player != null) {
            home.getSharedPreferences("playerPreferences", 0).edit().putString("appplayer", player).commit();
        }
        home.findViewById(R.id.series_layout).performClick();
        // Fails the test if the tile starts nothing within the 15 s wait.
        assertTrue(ScreenText.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // Reads items through String.valueOf, so each comparison rests on the adapter items' text;
        // a list with no adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    private static void click(ListView list, String text) {
        // A missing entry fails with the text sought and the list's items.
        int i = items(list).indexOf(text);
        assertTrue(text + " in " + items(list), i >= 0);
        // The row view is built from the adapter for that position, so click listeners that read
        // the clicked view get a real row.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Opens the first episode of the first Drama series and returns the player intent it starts. */
    private static Intent playFirstEpisode(Activity screen, ListView series, ListView episodes) throws Exception {
        click(series, "Harbour Lights");
        // The first Drama series has three episodes, which arrive asynchronously after the click.
        assertTrue(ScreenText.waitFor(() -> items(episodes).size() == 3));
        click(episodes, "S1 E1 - Arrival");
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        // The stream URL is the server, "series", username and password as path parts, then the
        // episode id 5011 with ".mp4".
        assertEquals(AppConfig.serverUrl + "/series/" + AppConfig.username + "/" + AppConfig.password + "/5011.mp4",
                intent.getStringExtra("url"));
        return intent;
    }

    @Test
    public void phoneBrowsesCategoriesSeriesAndSeasonsEpisodes() throws Exception {
        TvSeriesMobileActivity screen = openSeries(TvSeriesMobileActivity.class, null);
        // Drama is the first category and is shown on opening, so its two series are listed.
        assertEquals(List.of("Drama", "Kids"), items(screen.categoryList));
        assertEquals(List.of("Harbour Lights", "Glass House"), items(screen.seriesList));
        click(screen.categoryList, "Kids");
        assertEquals(List.of("Paper Boats"), items(screen.seriesList));
        click(screen.categoryList, "Drama");
        click(screen.seriesList, "Harbour Lights");
        // Episodes come from a separate request after the series is clicked, so the test waits for
        // them.
        assertTrue(ScreenText.waitFor(() -> !items(screen.episodeList).isEmpty()));
        // Episodes of both seasons are listed in one list, season by season.
        assertEquals(List.of("S1 E1 - Arrival", "S1 E2 - Storm", "S2 E1 - Return"), items(screen.episodeList));
    }

    @Test
    public void phoneSortOrdersAreStoredAndShown() throws Exception {
        TvSeriesMobileActivity screen = openSeries(TvSeriesMobileActivity.class, null);
        // The boxes, their stored names and the series each puts first share one index; for
        // example index 1 stores "stb_series_sort_rating" and puts Harbour Lights first.
        CheckBox[] boxes = {screen.sortLatest, screen.sortRating, screen.sortAscending, screen.sortDefault};
        String[] sorts = {"latest", "rating", "ascending", "default"};
        String[] first = {"Glass House", "Harbour Lights", "Glass House", "Harbour Lights"};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].performClick();
            assertEquals("stb_series_sort_" + sorts[i], screen.getSharedPreferences("stb_series_sort_Pref", 0).getString("stb_series_sort_Pref_name", ""));
            assertEquals(sorts[i], first[i], items(screen.seriesList).get(0));
            // Exactly one box, the one just clicked, is checked after each click.
            for (CheckBox box : boxes) {
                assertEquals(sorts[i], box == boxes[i], box.isChecked());
            }
        }
        screen.sortRating.performClick();
        // A screen built with no intent still reads the stored rating sort: Harbour Lights first
        // and the rating box checked.
        TvSeriesMobileActivity again = Robolectric.buildActivity(TvSeriesMobileActivity.class).setup().get();
        assertEquals(List.of("Harbour Lights", "Glass House"), items(again.seriesList));
        assertTrue(again.sortRating.isChecked());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletBrowsesSortsAndPaintsTheBackdrop() throws Exception {
        TvSeriesOneActivity screen = openSeries(TvSeriesOneActivity.class, null);
        assertEquals(List.of("Drama", "Kids"), items(screen.categoryList));
        assertEquals(List.of("Harbour Lights", "Glass House"), items(screen.seriesList));
        // The tablet layout hides the date sort.
        assertEquals(View.GONE, screen.sortDate.getVisibility());

        screen.sortAscending.performClick();
        assertEquals(List.of("Glass House", "Harbour Lights"), items(screen.seriesList));
        assertTrue(screen.sortAscending.isChecked() && !screen.sortDescending.isChecked());
        screen.sortDescending.performClick();
        // The descending choice is stored under the same key the phone screen uses.
        assertEquals("stb_series_sort_descending", screen.getSharedPreferences("stb_series_sort_Pref", 0).getString("stb_series_sort_Pref_name", ""));
        assertEquals(List.of("Harbour Lights", "Glass House"), items(screen.seriesList));
        assertTrue(!screen.sortAscending.isChecked() && screen.sortDescending.isChecked());
        click(screen.categoryList, "Kids");
        assertEquals(List.of("Paper Boats"), items(screen.seriesList));
        click(screen.categoryList, "Drama");

        // get_series_info's "back" is painted behind the lists; an image that fails to load leaves the settings colour.
        click(screen.seriesList, "Harbour Lights");
        assertTrue(ScreenText.waitFor(() -> items(screen.episodeList).size() == 3));
        // The backdrop image may take longer than one 15 s wait to load, so a second wait is
        // allowed.
        assertTrue(ScreenText.waitFor(() -> screen.backgroundLayout.getBackground() instanceof BitmapDrawable)
                || ScreenText.waitFor(() -> screen.backgroundLayout.getBackground() instanceof BitmapDrawable));
        // Calls the load-failure path directly, which must set the background back to the settings
        // colour.
        new TvSeriesBackgroundTarget(new TvSeriesBackgroundListener(screen)).onLoadFailed(null);
        assertEquals(ContextCompat.getColor(screen, R.color.colorSettingBackground),
                ((ColorDrawable) screen.backgroundLayout.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void tvPlaysAnEpisodeWithExoPlayer() throws Exception {
        TvSeriesOneActivity screen = openSeries(TvSeriesOneActivity.class, null);
        Intent intent = playFirstEpisode(screen, screen.seriesList, screen.episodeList);
        ExoTvSeriesPlayerActivity player = Robolectric.buildActivity(ExoTvSeriesPlayerActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"), player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // Controls and their focus icons share an index, so views[i] lights icons[i].
        View[] views = {player.rewindButton, player.playPauseButton, player.forwardButton, player.backButton};
        View[] icons = {player.rewindFocusIcon, player.playPauseFocusIcon, player.forwardFocusIcon, player.backFocusIcon};
        for (View focused : views) {
            // Robolectric runs in touch mode, where requestFocus only works on views that are
            // focusable in touch mode.
            focused.setFocusableInTouchMode(true);
            focused.requestFocus();
            for (int i = 0; i < views.length; i++) {
                // Only the focused control's icon is visible; the others are INVISIBLE, not GONE.
                assertEquals(views[i] == focused ? View.VISIBLE : View.INVISIBLE, icons[i].getVisibility());
            }
        }
        // The back control finishes the player.
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletPlaysAnEpisodeWithTheAndroidPlayer() throws Exception {
        TvSeriesOneActivity screen = openSeries(TvSeriesOneActivity.class, "vodandroidplayer");
        Intent intent = playFirstEpisode(screen, screen.seriesList, screen.episodeList);
        // "vodandroidplayer" sends tablet episodes to the VideoView-based player.
        assertEquals(IjkTvSeriesPlayerActivity.class.getName(), intent.getComponent().getClassName());
        IjkTvSeriesPlayerActivity player = Robolectric.buildActivity(IjkTvSeriesPlayerActivity.class, intent).setup().get();
        // The Robolectric VideoView shadow records the URI and the last playback call, so both can
        // be checked without decoding video.
        ShadowVideoView video = Shadows.shadowOf(player.videoView);
        assertEquals(intent.getStringExtra("url"), video.getVideoURIString());
        View[] views = {player.rewindButton, player.playPauseButton, player.forwardButton};
        View[] icons = {player.rewindFocusIcon, player.playPauseFocusIcon, player.forwardFocusIcon};
        for (View focused : views) {
            focused.setFocusableInTouchMode(true);
            focused.requestFocus();
            for (int i = 0; i < views.length; i++) {
                assertEquals(views[i] == focused ? View.VISIBLE : View.INVISIBLE, icons[i].getVisibility());
            }
        }
        player.playPauseButton.performClick();
        // Play/pause on a playing episode pauses the video view.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void phonePlaysAnEpisodeAndAsksBeforeLeaving() throws Exception {
        // With "vodandroidplayer" on a phone, episodes open IjkSeriesMobilePlayerActivity.
        TvSeriesMobileActivity screen = openSeries(TvSeriesMobileActivity.class, "vodandroidplayer");
        Intent intent = playFirstEpisode(screen, screen.seriesList, screen.episodeList);
        assertEquals(IjkSeriesMobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        IjkSeriesMobilePlayerActivity player = Robolectric.buildActivity(IjkSeriesMobilePlayerActivity.class, intent).setup().get();
        ShadowVideoView video = Shadows.shadowOf(player.videoView);
        assertEquals(intent.getStringExtra("url"), video.getVideoURIString());

        // "No" closes the question and the episode plays on; "Yes" stops it and leaves.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both key-down and key-up are sent, since the exit question may be raised on either.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_no_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(player.isFinishing());
        // After "No" the last playback call is still start, so the episode was not stopped.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.exit_yes_button).performClick();
        assertFalse(again.isShowing());
        assertTrue(player.isFinishing());
        // After "Yes" the video is stopped and the player finishes.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
