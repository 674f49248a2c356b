/*
 * Walks the movie screens the home screen's Movies tile opens, for TV, tablet and phone, against
 * the stub portal, then checks MovieItem.parseMovie on its own. movies logs in, follows home to
 * the movie screen, and next waits for each started activity, checks its class and builds it from
 * the same intent. shown idles the main looper and reads the names of the grid's laid-out
 * children, so the lists compared are what the grid shows. Player choice comes from the
 * "appplayer" preference, set before a movie is clicked, and stream URLs are URL plus the movie id
 * and ".mp4".
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.CategoryItem;
import app.ui.MovieItem;

/** Movies: browse, sort, info and play, through the screens as the home screen's Movies tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    /**
     * Base of every stream URL the players get; for example movie 1003 plays URL + "1003.mp4".
     */
    static final String URL = "http://127.0.0.1:8765/movie/demo/demo123/";
    /**
     * The Action movies in the order the portal sends them, which is the default sort.
     */
    static final List<String> SERVER = Arrays.asList("Bridge Run", "Aerial Chase", "Comet Tail");
    /**
     * The Action movies under the latest sort.
     */
    static final List<String> LATEST = Arrays.asList("Aerial Chase", "Comet Tail", "Bridge Run");
    /** The stub portal's Action movies have the same order by name and by rating (best first). */
    static final List<String> BY_NAME = Arrays.asList("Aerial Chase", "Bridge Run", "Comet Tail");

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void tvBrowsesSortsEachWayAndPlaysWithExo() throws Exception {
        // Sets the mode UiModeManager reports, so the app sees a television even when it asks the
        // system service rather than reading resources.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        MoviesOneActivity screen = movies(MoviesOneActivity.class);
        String text = ScreenText.of(screen);
        assertTrue(text, text.contains("Action") && text.contains("Comedy"));
        assertEquals(SERVER, shown(screen.movieGrid));
        // Checks the first poster has been loaded into its image view.
        assertTrue(((ImageView) screen.movieGrid.getChildAt(0).findViewById(R.id.item_movie_poster)).getDrawable() != null);
        screen.sortLatest.performClick();
        assertEquals(LATEST, shown(screen.movieGrid));
        // The sort boxes act as one choice: checking latest unchecks ascending.
        assertTrue(screen.sortLatest.isChecked() && !screen.sortAscending.isChecked());
        screen.sortAscending.performClick();
        assertEquals(BY_NAME, shown(screen.movieGrid));
        // Rating gives the same order as by name here, so the stored preference is what proves the
        // click took effect.
        screen.sortRating.performClick();
        assertEquals("stb_sort_rating", screen.getSharedPreferences("stb_sort_Pref", 0).getString("stb_sort_Pref_name", ""));
        assertEquals(BY_NAME, shown(screen.movieGrid));
        // The default sort brings back the portal's order.
        screen.sortDefault.performClick();
        assertEquals(SERVER, shown(screen.movieGrid));
        // Picking the second category replaces the grid with its single movie.
        screen.categoryList.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Dinner Party"), shown(screen.movieGrid));
        // The first click on a movie only shows it; the second click on the same movie starts the
        // player.
        screen.movieGrid.performItemClick(null, 0, 0);
        screen.movieGrid.performItemClick(null, 0, 0);
        ActivityController<ExoMoviesPlayerActivity> player = next(screen, ExoMoviesPlayerActivity.class);
        // Dinner Party has id 1101, so its stream is URL + "1101.mp4".
        assertEquals(URL + "1101.mp4", player.get().exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // Play-when-ready must survive a pause and resume of the player screen.
        assertTrue(player.pause().resume().get().exoPlayer.getPlayWhenReady());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletShowsInfoWithNaForMissingFieldsAndPlaysTheShownMovieWithExo() throws Exception {
        MoviesOneActivity screen = movies(MoviesOneActivity.class);
        // Position 1 in the default order is Aerial Chase, whose details load after the click.
        screen.movieGrid.performItemClick(null, 1, 1);
        ScreenText.waitFor(() -> "Aerial Chase".equals(screen.movieNameText.getText().toString()));
        // The info fields appear in layout order: name, age, genre, release date, duration,
        // director, cast, then the description.
        assertTrue(ScreenText.of(screen).endsWith("Aerial Chase\n16\nAction\n2021-08-12\n01:50:00\nE. Director\nD. Actor\n"
                + "Pilots race over the sea."));
        // The rating bar may round the portal's value, so a quarter-star tolerance is allowed
        // around 3.9.
        assertEquals(3.9f, screen.ratingBar.getRating(), 0.25f);
        screen.movieGrid.performItemClick(null, 2, 2);
        ScreenText.waitFor(() -> "Comet Tail".equals(screen.movieNameText.getText().toString()));
        // Comet Tail has no age, genre, date, duration, director or cast, so each shows "n/a", and
        // its rating bar is empty.
        assertTrue(ScreenText.of(screen).endsWith("Comet Tail\nn/a\nn/a\nn/a\nn/a\nn/a\nn/a\nA comet comes close."));
        assertEquals(0f, screen.ratingBar.getRating(), 0f);
        screen.movieGrid.performItemClick(null, 2, 2);
        // next checks the started class is ExoNewMoviesPlayerActivity, and the result is assigned
        // to an ExoMoviesPlayerActivity variable, so the first extends the second.
        ExoMoviesPlayerActivity player = next(screen, ExoNewMoviesPlayerActivity.class).get();
        assertEquals(URL + "1003.mp4", player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("Comet Tail", player.titleText.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void vlcResumesFromTheStoredPositionOrPlaysFromTheStart() throws Exception {
        MoviesOneActivity screen = movies(MoviesOneActivity.class);
        // Selects the VLC player before the movie is clicked, so the player intent targets
        // VlcM3uMoviesActivity.
        screen.getSharedPreferences("playerPreferences", 0).edit().putString("appplayer", "vodvlcplayer").commit();
        screen.movieGrid.performItemClick(null, 0, 0);
        screen.movieGrid.performItemClick(null, 0, 0);
        // The intent is kept so the same movie can be reopened twice below.
        Intent intent = Shadows.shadowOf(screen).peekNextStartedActivity();
        ActivityController<VlcM3uMoviesActivity> first = next(screen, VlcM3uMoviesActivity.class);
        assertEquals(URL + "1001.mp4", first.get().mediaPlayer.getMedia().getUri().toString());
        assertTrue(first.get().mediaPlayer.isPlaying());
        // Ninety seconds of main-looper time let playback advance far enough for a resume position
        // of at least 90000 ms.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        // Pausing, stopping and destroying the first player stores the position under the movie id
        // "1001".
        first.pause().stop().destroy();

        // Reopening the same movie asks first whether to resume, and does not play until answered.
        VlcM3uMoviesActivity again = Robolectric.buildActivity(VlcM3uMoviesActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !again.mediaPlayer.isPlaying());
        dialog.findViewById(R.id.dialog_resume_button).performClick();
        assertTrue(again.mediaPlayer.isPlaying() && !dialog.isShowing());
        int stored = again.getSharedPreferences("vodResumePref", 0).getInt("1001", 0);
        assertTrue(stored >= 90000);
        // Resume seeks to exactly the stored position.
        assertEquals(stored, again.playerControl.getCurrentPosition());

        // The third player is answered with play, so it starts near zero, under one second in.
        VlcM3uMoviesActivity fromStart = Robolectric.buildActivity(VlcM3uMoviesActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play_button).performClick();
        assertTrue(fromStart.mediaPlayer.isPlaying());
        assertTrue(fromStart.playerControl.getCurrentPosition() < 1000);
    }

    @Test
    public void phoneListsSortsAndOpensTheInfoDialogThatPlaysOrCloses() throws Exception {
        MoviesMobileActivity screen = movies(MoviesMobileActivity.class);
        assertEquals(SERVER, shown(screen.movieGrid));
        screen.sortLatest.performClick();
        assertEquals(LATEST, shown(screen.movieGrid));
        screen.sortRating.performClick();
        assertEquals(BY_NAME, shown(screen.movieGrid));
        assertTrue(screen.sortRating.isChecked() && !screen.sortLatest.isChecked());
        screen.sortDefault.performClick();
        assertEquals(SERVER, shown(screen.movieGrid));

        // On a phone one click opens MoviesActivity, which shows the movie's details in a dialog;
        // position 2 is Comet Tail.
        screen.movieGrid.performItemClick(null, 2, 2);
        ActivityController<MoviesActivity> info = next(screen, MoviesActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message holds two fields that are missing for this movie, shown as "n/a",
        // then the description.
        assertEquals("n/a\nn/a\nA comet comes close.", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals("Comet Tail", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the button's work runs before the started player is read.
        ShadowLooper.idleMainLooper();
        ExoMoviesMobilePlayerActivity player = next(info.get(), ExoMoviesMobilePlayerActivity.class).get();
        // The info screen finishes once it hands over to the player.
        assertTrue(info.get().isFinishing());
        assertEquals(URL + "1003.mp4", player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());

        // Back asks before leaving; "No" keeps the screen and its ExoPlayer.
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_no_button).performClick();
        assertFalse(player.isFinishing() || player.exoPlayer == null);
        player.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_yes_button).performClick();
        // "Yes" finishes the player, releases it so the field becomes null, and closes the
        // question.
        assertTrue(player.isFinishing() && player.exoPlayer == null && !exit.isShowing());

        // A fresh info screen from the same intent shows the dialog again; its negative button
        // finishes the screen without playing.
        MoviesActivity cancelled = Robolectric.buildActivity(MoviesActivity.class, info.getIntent()).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void phoneVlcPlaysTheMovieAndOffersItAgainAtTheEnd() throws Exception {
        MoviesMobileActivity screen = movies(MoviesMobileActivity.class);
        // Chooses VLC so the info dialog's play button starts VlcMoviesMobileActivity.
        screen.getSharedPreferences("playerPreferences", 0).edit().putString("appplayer", "vodvlcplayer").commit();
        screen.movieGrid.performItemClick(null, 1, 1);
        MoviesActivity info = next(screen, MoviesActivity.class).get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VlcMoviesMobileActivity player = next(info, VlcMoviesMobileActivity.class).get();
        // Aerial Chase has id 1002, hence URL + "1002.mp4".
        assertEquals(URL + "1002.mp4", player.player.getMedia().getUri().toString());
        assertTrue(player.player.isPlaying() && player.playOverlay.getVisibility() == View.GONE);

        // Reads the event listener the player registered, through a field named "listener", so the
        // end of the stream can be sent by hand.
        MediaPlayer.EventListener listener = ReflectionHelpers.getField(player.player, "listener");
        listener.onEvent(new MediaPlayer.Event(MediaPlayer.Event.EndReached));
        // End of stream shows the play dialog and the play overlay.
        assertTrue(player.playDialog.isShowing() && player.playOverlay.getVisibility() == View.VISIBLE);
        player.playDialog.findViewById(R.id.dialog_play_button).performClick();
        // Playing again from the dialog restarts playback and closes the dialog.
        assertTrue(player.player.isPlaying() && !player.playDialog.isShowing());
    }

    @Test
    public void parseMovieReadsAMovieIntoItsParsedCategory() throws Exception {
        // The category is parsed first, so the movie whose genre_id is "70" can find it and join
        // its list.
        CategoryItem films = CategoryItem.parseCategory(new JSONObject("{id:'70',title:'Films'}"));
        JSONObject json = new JSONObject("{id:'42',cmd:'ffmpeg http://h/m.mp4',genre_id:'70',name:'Night Walk',"
                + "description:'A walk.',screenshot_uri:'/img/1.jpg',series:['a','b'],censored:'1',protocol:' custom ',"
                + "tmdb_rating:'6.5'}");
        MovieItem movie = MovieItem.parseMovie(json, "h:80", false);
        assertEquals(42, movie.numericId);
        // The protocol " custom " comes back trimmed as "custom", the category title comes from
        // the parsed category, and tmdb_rating fills imdbRating.
        assertEquals(Arrays.asList("http://h/m.mp4", "70", "Night Walk", "A walk.", "http://h:80/img/1.jpg", "42", "Films",
                "custom", "6.5"), Arrays.asList(movie.command, movie.categoryId, movie.name, movie.description2,
                movie.screenshotUrl, movie.idText, movie.categoryTitle, movie.protocol, movie.imdbRating));
        // The series array ['a','b'] is stored in reverse, as ['b','a'].
        assertEquals(Arrays.asList("b", "a"), movie.seriesList);
        // censored "1" reads as true, and the "custom" protocol makes the movie a custom source.
        assertTrue(movie.censored && movie.isCustomSource() && films.movies.contains(movie));
        // Parsing registers the same object in both static maps, keyed by id text and by name.
        assertTrue(MovieItem.moviesById.get("42") == movie && MovieItem.moviesByName.get("Night Walk") == movie);
        // A second parse of the same id returns null instead of a duplicate.
        assertNull(MovieItem.parseMovie(json, "h:80", false));
    }

    /** Logs in, opens home as the splash screen does, clicks its Movies tile and opens the screen it starts. */
    private static <T extends Activity> T movies(Class<T> screen) throws Exception {
        // The home screen is built from the intent the logged-in splash screen started, as the app
        // would open it.
        SplashActivity splash = AppLogin.login();
        HomeActivity home = next(splash, HomeActivity.class).get();
        home.moviesLayout.performClick();
        return next(home, screen).get();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) throws Exception {
        // Up to three waits of up to 15 s each, 45 s in all, before reading the intent.
        for (int i = 0; i < 3 && !ScreenText.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null); i++) {
            // the first request of a run can take longer than one wait
        }
        // getNextStartedActivity removes the intent from the queue, so the next call to next sees
        // only later starts.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static List<String> shown(GridView grid) {
        // Idles the main looper first so a changed adapter has been laid out before its children
        // are read.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        // Only the grid's laid-out children are read, not every adapter item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_movie_name)).getText().toString());
        }
        return names;
    }
}
