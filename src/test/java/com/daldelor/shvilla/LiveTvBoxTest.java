package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.livetv.listeners.IjkErrorListener;
import app.livetv.listeners.IjkNormalOptionsSuccessListener;
import app.livetv.listeners.TvBoxExoNormalSslVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Live TV on tablets (ExoPlayer, the default) and TV boxes (the Android player), opened from the home
 * screen's Live TV tile with the screen and player the settings choose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class LiveTvBoxTest {
    /**
     * NORMAL and CLASSIC are the values stored under "Livemainscreen"; as the asserted classes
     * show, NORMAL leads to the Normal activities and CLASSIC to the others. TIMES matches an EPG
     * slot of two-digit hours and minutes on each side of " - ", such as "06:00 - 07:00".
     */
    private static final String NORMAL = "Livescreennormal", CLASSIC = "Livescreenclassic", TIMES = "\\d\\d:\\d\\d - \\d\\d:\\d\\d";
    /**
     * JUnit makes a new instance per test, so this is null at the start of each test; the first
     * open call fills it and later calls in the same test reuse it, so a reopened screen sees the
     * preferences and favourites written before.
     */
    private HomeActivity home;
    /**
     * Controller of the screen opened last; the info-text test uses it to pause, stop and destroy
     * that screen and then sends a late response.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * The player preference is derived from the class name: a simple name containing "Ijk" stores
     * "liveandroidplayer1", any other stores "liveexoplayer1", so TvBoxIjkTvPlayerActivity gets
     * the Android player and TvBoxExoTvPlayerActivity gets ExoPlayer. The method fails if the tile
     * starts a class other than screen.
     */
    private <T extends Activity> T open(String liveScreen, Class<T> screen) throws Exception {
        if (home == null) {
            // The UI mode is set before HomeActivity is built, and only on the first call, because
            // the home activity is reused afterwards; only tests whose qualifiers include
            // "television" get it.
            if (RuntimeEnvironment.getQualifiers().contains("television")) {
                Shadows.shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                        .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            }
            // AppLogin.login() returns the splash activity, and the next activity it started is
            // the home intent, which is then taken through setup (create, start, resume).
            home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(AppLogin.login()).getNextStartedActivity()).setup().get();
        }
        // commit writes synchronously, so both values are stored before the tile click below.
        home.getSharedPreferences("liveplayerPreferences1", 0).edit().putString("liveappplayer1",
                screen.getSimpleName().contains("Ijk") ? "liveandroidplayer1" : "liveexoplayer1").commit();
        home.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", liveScreen).commit();
        home.findViewById(R.id.tv_layout).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        ScreenText.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The controller is kept in the field so a test can later drive this screen's lifecycle.
        controller = Robolectric.buildActivity(screen, intent).setup();
        return screen.cast(controller.get());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not bound, so asking
     * for a row that is not laid out throws NullPointerException here.
     */
    private static View row(Activity screen, int position) {
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) screen.findViewById(R.id.channel_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The channel names the list shows. */
    private static String names(Activity screen) {
        // Only attached children are read, in child order, each followed by ';', for example "1.
        // World News;2. City News;"; an empty list gives "".
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.channel_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.chan_name)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * The row is clicked with a null view, and the position is also passed as its id. With these
     * lists position 0 is Favourite, 1 History, 2 News and 3 Sports, the order ScreenText shows.
     */
    private static String category(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.category_list)).performItemClick(null, position, position);
        return names(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void exoListsStoredChannelsPlaysTheClickedOneAndShowsAnEmptyCategory() throws Exception {
        TvBoxExoNormalTvPlayerActivity screen = open(NORMAL, TvBoxExoNormalTvPlayerActivity.class);
        assertEquals("1. World News;2. City News;", names(screen));
        // ScreenText.of joins the category labels and then the channel rows, one per line.
        assertEquals("Favourite\nHistory\nNews\nSports\n1. World News\n2. City News", ScreenText.of(screen));
        // Sports, at position 3, holds channels 3 and 4, which replace the News rows.
        assertEquals("3. Sport One;4. Sport Two;", category(screen, 3));
        row(screen, 0).performClick();
        // Stream URIs are the server base, the account path and the channel's stream id; Sport
        // One, the first Sports row, is 201.
        assertEquals("http://127.0.0.1:8765/demo/demo123/201", screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Opening the Exo normal screen replaces the process-wide default hostname verifier.
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier() instanceof TvBoxExoNormalSslVerifier);
        try { // the platform's verifier wants a session: the screen's must hand over to it, not call itself
            HttpsURLConnection.getDefaultHostnameVerifier().verify("127.0.0.1", null);
        } catch (NullPointerException expected) { }
        // History at position 1 is still empty even though a channel was just played.
        assertEquals("", category(screen, 1));
    }

    @Test
    public void exoFocusShowsCounterAndNameThenTheInfoPanelHidesOnBothScreens() throws Exception {
        // Both screens come from the same home activity within one test and go through the same
        // focus and timeout checks.
        for (Activity screen : new Activity[]{open(NORMAL, TvBoxExoNormalTvPlayerActivity.class), open(CLASSIC, TvBoxExoTvPlayerActivity.class)}) {
            View panel = screen.findViewById(R.id.info_banner);
            row(screen, 1).requestFocus();
            // The counter is "(position + 1 / channel count)", so focusing the second of the two
            // News rows gives "(2 / 2)".
            assertEquals("(2 / 2)", text(screen, R.id.channel_counter));
            assertEquals("2. City News", text(screen, R.id.channel_name));
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The banner is still shown after 3 seconds and gone after 7 seconds in total, so its
            // hide delay lies between those two times.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, panel.getVisibility());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void exoLongPressRearrangesAndTheNewOrderIsKeptOnReopening() throws Exception {
        TvBoxExoNormalTvPlayerActivity screen = open(NORMAL, TvBoxExoNormalTvPlayerActivity.class);
        row(screen, 0).requestFocus();
        // Long-pressing the focused row enters edit mode; two toasts follow, and the rearrange
        // hint is the latest.
        row(screen, 0).performLongClick();
        assertTrue(ShadowToast.showedToast("Edit mode is on"));
        assertEquals("Rearrange mode: up and down move the channel", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_mode_bar).getVisibility());
        // DPAD_DOWN moves the focused channel down one place, which swaps the two News channels.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // A click while in edit mode leaves edit mode and plays nothing, as the null media item
        // shows.
        row(screen, 1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.edit_mode_bar).getVisibility());
        assertNull(screen.player.getCurrentMediaItem());
        assertEquals("2. City News;1. World News;", names(screen));
        // A fresh screen opened from the same home activity lists the swapped order, so the
        // rearrangement is persisted and not only kept in the adapter.
        assertEquals("2. City News;1. World News;", names(open(NORMAL, TvBoxExoNormalTvPlayerActivity.class)));
    }

    @Test
    public void exoClassicShowsNowAndNextOfThePlayedChannelAndBlanksThemForAChannelWithoutEpg() throws Exception {
        TvBoxExoTvPlayerActivity screen = open(CLASSIC, TvBoxExoTvPlayerActivity.class);
        // Row 0 of the News list is World News, stream 101.
        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:8765/demo/demo123/101", screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The EPG arrives asynchronously, so waitFor polls the screen's text fields until both
        // now-and-next fields have content.
        assertTrue(ScreenText.waitFor(() -> screen.nextTitleText.length() > 0 && screen.epgTitleText.length() > 0));
        assertEquals("Morning Report", text(screen, R.id.now_title));
        assertTrue(text(screen, R.id.now_time).matches(TIMES));
        assertEquals("Business Today", text(screen, R.id.next_title));
        // The EPG title is the time slot, five spaces and the programme title; the info line
        // repeats it exactly.
        assertTrue(text(screen, R.id.epg_title).matches(TIMES + "     Morning Report"));
        assertEquals(text(screen, R.id.epg_title), text(screen, R.id.epg_info));
        assertEquals("Headlines from around the world.", text(screen, R.id.epg_description));
        // Row 1 of Sports is Sport Two, which has no EPG listings.
        category(screen, 3);
        row(screen, 1).performClick();
        // Every EPG field and the programme list must be emptied, not left showing World News's
        // programmes.
        assertTrue(ScreenText.waitFor(() -> screen.epgList.isEmpty() && screen.nowTitleText.length() == 0
                && screen.nextTitleText.length() == 0 && screen.epgTitleText.length() == 0
                && screen.epgInfoText.length() == 0 && screen.epgDescriptionText.length() == 0));
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void ijkPlaysAndKeepsAFavouriteUntilItIsRemovedOnTheTvBox() throws Exception {
        TvBoxIjkNormalTvPlayerActivity screen = open(NORMAL, TvBoxIjkNormalTvPlayerActivity.class);
        // The Favourite category at position 0 starts empty for a new login.
        assertEquals("", category(screen, 0));
        assertEquals("1. World News;2. City News;", category(screen, 2));
        row(screen, 0).performClick();
        // The Android player screen hands the stream to a VideoView, whose shadow records the URI
        // it was given.
        assertEquals("http://127.0.0.1:8765/demo/demo123/101", Shadows.shadowOf(screen.videoView).getVideoURIString());
        screen.findViewById(R.id.favourite_button).performClick();
        // After the click the button offers removal, and a toast names the channel that was added.
        assertEquals("Remove from favourites", text(screen, R.id.favourite_button));
        assertEquals("World News added to favourites", ShadowToast.getTextOfLatestToast());

        // A second screen built from the same home activity lists World News under Favourite, so
        // the favourite outlives the first screen.
        TvBoxIjkNormalTvPlayerActivity again = open(NORMAL, TvBoxIjkNormalTvPlayerActivity.class);
        assertEquals("1. World News;", category(again, 0));
        row(again, 0).performClick();
        again.findViewById(R.id.favourite_button).performClick();
        assertEquals("World News removed from favourites", ShadowToast.getTextOfLatestToast());
        // Removing the favourite empties the Favourite category again.
        assertEquals("", category(again, 0));
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void ijkShowsTheInfoTextItIsSentUntilItStops() throws Exception {
        TvBoxIjkNormalTvPlayerActivity screen = open(NORMAL, TvBoxIjkNormalTvPlayerActivity.class);
        // The options listener takes the "a3" field of the JSON response as the info text.
        new IjkNormalOptionsSuccessListener(screen).onResponse("{\"a3\":\"Welcome\"}");
        // A Volley error arriving after a successful response leaves the shown text in place.
        new IjkErrorListener(screen).onErrorResponse(new VolleyError());
        assertEquals(View.VISIBLE, screen.infoText.getVisibility());
        assertEquals("Welcome", screen.infoText.getText().toString());
        // Once the screen is destroyed, a later response must not replace the text it already
        // showed.
        controller.pause().stop().destroy();
        new IjkNormalOptionsSuccessListener(screen).onResponse("{\"a3\":\"Late\"}");
        assertEquals("Welcome", screen.infoText.getText().toString());
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void ijkClassicFocusLongPressOverlayEpgAndFavourites() throws Exception {
        TvBoxIjkTvPlayerActivity screen = open(CLASSIC, TvBoxIjkTvPlayerActivity.class);
        row(screen, 1).requestFocus();
        assertEquals("(2 / 2)", text(screen, R.id.channel_counter));
        assertEquals("2. City News", text(screen, R.id.channel_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_banner).getVisibility());
        // A long press on the focused row shows the edit bar, and a single click on it hides the
        // bar again.
        row(screen, 1).performLongClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_mode_bar).getVisibility());
        row(screen, 1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.edit_mode_bar).getVisibility());

        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:8765/demo/demo123/101", Shadows.shadowOf(screen.videoView).getVideoURIString());
        // The main looper is idled so the overlay that follows playback is shown before it is
        // checked.
        ShadowLooper.idleMainLooper();
        View overlay = screen.findViewById(R.id.overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, screen.favouriteButton.getVisibility());
        // Each click on the video toggles the overlay and the favourite button together; the
        // second click shows them again once the looper runs.
        screen.videoView.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, screen.favouriteButton.getVisibility());
        screen.videoView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The overlay's EPG loads asynchronously; waitFor polls until the next-programme and info
        // fields are filled.
        assertTrue(ScreenText.waitFor(() -> screen.nextTitleText.length() > 0 && screen.epgInfoText.length() > 0));
        assertEquals("Morning Report", text(screen, R.id.now_title));
        assertEquals("Business Today", text(screen, R.id.next_title));
        assertTrue(text(screen, R.id.epg_info).matches(TIMES + "     Morning Report"));
        assertEquals("Headlines from around the world.", text(screen, R.id.epg_description));

        // Adding and removing within one screen is reflected at once in the Favourite category.
        screen.favouriteButton.performClick();
        assertEquals("World News added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("1. World News;", category(screen, 0));
        screen.favouriteButton.performClick();
        assertEquals("", category(screen, 0));

        // Sport Two has no EPG, so playing it must clear what World News showed.
        category(screen, 3);
        row(screen, 1).performClick();
        assertTrue(ScreenText.waitFor(() -> screen.epgPrograms.isEmpty() && screen.nowTitleText.length() == 0
                && screen.nextTitleText.length() == 0 && screen.epgInfoText.length() == 0
                && screen.epgDescriptionText.length() == 0));
    }
}
