/*
 * Robolectric tests of the adult section, reached as a user would reach it: log in, open home,
 * open settings, then pass the PIN gate. The TV-size tests (sw720dp) build AdultActivity through
 * tvScreen and keep its controller in a static field so one test can drive its lifecycle. The
 * helpers select, key and untilReady move the list, send keys and wait for the player. The player
 * and request listener classes are called directly to check their effects on the screen. The phone
 * test checks that AdultsMobileActivity is started instead and plays its streams.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.AdultCategoryListener;
import app.ui.AdultPlaybackListener;
import app.ui.AdultPlayerListener;
import app.ui.AdultStreamsErrorListener;
import app.ui.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/** The adult section, opened as the settings' PIN gate opens it (six MENU presses, the parental PIN). */
@RunWith(RobolectricTestRunner.class)
public class AdultTest {

    /** Logs in, opens home, then settings, presses MENU six times and enters the PIN; returns what the gate starts. */
    private static Intent pinGate(String pin) throws Exception {
        // The splash screen's next started activity is the home screen; each later screen is built
        // from the intent its predecessor started.
        SplashActivity splash = AppLogin.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.settings_layout).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 6; i++) {
            settings.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        }
        // Discards every activity started so far, so the call after the OK click returns only what
        // the PIN dialog itself starts. The loop body is empty on purpose.
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lock_et)).setText(pin);
        dialog.findViewById(R.id.lock_ok_button).performClick();
        // This is null when the gate starts nothing, which is what wrongPinOpensNothing checks.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String playing(com.google.android.exoplayer2.SimpleExoPlayer player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Static so that a test can pause, stop and resume the very activity that tvScreen built.
     */
    private static org.robolectric.android.controller.ActivityController<AdultActivity> controller;

    private static AdultActivity tvScreen() throws Exception {
        Intent intent = pinGate("3366");
        assertEquals(AdultActivity.class.getName(), intent.getComponent().getClassName());
        AdultActivity activity = (controller = Robolectric.buildActivity(AdultActivity.class, intent).setup()).get();
        // Waits until the two adult channels have loaded; populateItems then creates the list rows
        // so selection and clicks reach real views.
        assertTrue(ScreenText.waitFor(() -> activity.channels.size() == 2));
        shadowOf(activity.channelList).populateItems();
        return activity;
    }

    /** Holds the player paused on the stream (the portal's streams are one second of silence) and runs it until ready. */
    private static void untilReady(AdultActivity activity, String streamId) throws Exception {
        assertTrue(ScreenText.waitFor(() -> activity.exoPlayer != null && playing(activity.exoPlayer).endsWith(streamId)));
        // Gives up to 200 rounds of 10 ms each, about two seconds. Each round idles the main
        // looper and also sleeps in real time, until the player reports state 3, ExoPlayer's
        // STATE_READY.
        activity.exoPlayer.setPlayWhenReady(false);
        for (int i = 0; i < 200 && activity.exoPlayer.getPlaybackState() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(3, activity.exoPlayer.getPlaybackState());
    }

    private static void select(AdultActivity activity, int position) {
        // populateItems and idleMainLooper make the list render and run the posted selection
        // callbacks before the asserts read the header views.
        activity.channelList.setSelection(position);
        shadowOf(activity.channelList).populateItems();
        ShadowLooper.idleMainLooper();
    }

    private static void key(AdultActivity activity, int code) {
        // Sends only the key-down event, which is the only one the screens' onKeyDown handles.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void wrongPinOpensNothing() throws Exception {
        // A wrong PIN starts no activity and shows only the toast.
        assertNull(pinGate("1111"));
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletListsTheAdultChannelsBrowsesAndPlaysTheClickedOne() throws Exception {
        AdultActivity activity = tvScreen();
        String screen = ScreenText.of(activity);
        // Only the adult category's channels are listed, so the "News" channel from the other
        // category is absent.
        assertTrue(screen, screen.contains("Late Show") && screen.contains("Late Show Two") && !screen.contains("News"));
        assertEquals(2, activity.channelTotal);

        select(activity, 1);
        // The count reads "(selected index + 1 / total)", so index 1 of 2 shows "(2 / 2)". The
        // first channel shows the timeshift clock and the second hides it.
        assertEquals("(2 / 2)", activity.channelsCount.getText().toString());
        assertEquals("Late Show Two", activity.viewingChannelText.getText().toString());
        assertEquals(View.GONE, activity.timeshiftClockImg.getVisibility());
        select(activity, 0);
        assertEquals("(1 / 2)", activity.channelsCount.getText().toString());
        assertEquals(View.VISIBLE, activity.timeshiftClockImg.getVisibility());

        shadowOf(activity.channelList).performItemClick(0);
        // A clicked channel is titled with its number and name, "5. Late Show", and plays the base
        // URL plus /demo/demo123/ plus stream id 301.
        assertEquals("5. Late Show", activity.channelFullName.getText().toString());
        assertTrue(ScreenText.waitFor(() -> activity.exoPlayer != null && activity.exoPlayer.getCurrentMediaItem() != null));
        assertEquals(AppConfig.streamBaseUrl + "/demo/demo123/301", playing(activity.exoPlayer));

        // The player's events: ready hides the loading view, the first frame builds the track choices,
        // an error shows the info panel and queues a replay.
        new AdultPlayerListener(activity).onPlayerStateChanged(true, 3);
        assertEquals(View.GONE, activity.videoViewLayout.getVisibility());
        new AdultPlaybackListener(activity).onRenderedFirstFrame();
        assertTrue(activity.videoTracks != null && activity.audioTracks != null && activity.subtitleTracks != null);
        // The info panel is hidden first, so that its becoming visible can only come from the
        // error handler.
        activity.channelInfoLayout.setVisibility(View.GONE);
        new AdultPlayerListener(activity).onPlayerError(ExoPlaybackException.createForSource(new java.io.IOException("gone")));
        assertEquals(View.VISIBLE, activity.channelInfoLayout.getVisibility());
        // The replay runnable must be waiting on the activity's handler.
        assertTrue(activity.handler.hasCallbacks(activity.replayRunnable));

        // A stream resolved after the screen paused builds no player; coming back plays the channel again.
        controller.pause();
        activity.new StreamResolver(activity, AppConfig.streamBaseUrl + "/demo/demo123/301").run();
        assertNull(activity.exoPlayer);
        // Running the whole lifecycle back to resumed builds a player again for the same channel.
        controller.stop().restart().start().resume();
        assertTrue(ScreenText.waitFor(() -> activity.exoPlayer != null && playing(activity.exoPlayer).endsWith("/301")));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void fullscreenKeysChangeChannelCycleInfoAndBackLeaves() throws Exception {
        AdultActivity activity = tvScreen();
        // The first click on a row plays it; a second click on the playing row switches to full
        // screen.
        shadowOf(activity.channelList).performItemClick(1);
        untilReady(activity, "/302");
        shadowOf(activity.channelList).performItemClick(1);
        assertTrue(activity.fullscreen);
        assertEquals(View.VISIBLE, activity.channelInfoLayout.getVisibility());

        // Channel up at the end of the list replays the last one; down goes to the one before.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        // At the last row, UP keeps "6. Late Show Two" and starts it again; DOWN then moves to row
        // 0.
        assertEquals("6. Late Show Two", activity.channelFullName.getText().toString());
        untilReady(activity, "/302");
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("5. Late Show", activity.channelFullName.getText().toString());
        untilReady(activity, "/301");

        // LEFT opens the seek panel with a step of -10 seconds; the stream is held paused at its
        // start, so the label begins "0:00 / ".
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, activity.forwardBackwardLayout.getVisibility());
        assertTrue(activity.secForward.getText().toString(), activity.secForward.getText().toString().startsWith("0:00 / "));
        assertEquals(-10, activity.seekSeconds);

        // The info key toggles in two steps: the first press shows the guide, and the second hides
        // both the guide and the info panel.
        key(activity, AppConfig.infoKeyCode);
        assertEquals(View.VISIBLE, activity.epgLayout.getVisibility());
        key(activity, AppConfig.infoKeyCode);
        assertEquals(View.GONE, activity.channelInfoLayout.getVisibility());
        assertEquals(View.GONE, activity.epgLayout.getVisibility());

        // The first BACK only leaves full screen, and the second finishes the activity.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(!activity.fullscreen && !activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void noAdultCategoryOrAFailedStreamRequestLeavesTheListAsItIs() throws Exception {
        AdultActivity activity = tvScreen();
        // The reference is kept so the check after the response can tell whether the listener
        // replaced the request parameters.
        java.util.HashMap<String, String> params = activity.requestParams;
        // A category list without an adult category must leave requestParams as the same object.
        new AdultCategoryListener(activity).onResponse("[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0}]");
        assertTrue(activity.requestParams == params);
        // A timed-out stream request leaves the loaded list and the count unchanged.
        new AdultStreamsErrorListener(activity).onErrorResponse(new TimeoutError());
        assertEquals(2, activity.channels.size());
        assertEquals("(1 / 2)", activity.channelsCount.getText().toString());
    }

    @Test
    public void phoneListsTheAdultStreamsPlaysTheFirstThenTheSelected() throws Exception {
        Intent intent = pinGate("3366");
        assertEquals(AdultsMobileActivity.class.getName(), intent.getComponent().getClassName());
        AdultsMobileActivity activity = Robolectric.buildActivity(AdultsMobileActivity.class, intent).setup().get();
        // The phone screen plays the first stream by itself once both streams are listed.
        assertTrue(ScreenText.waitFor(() -> activity.epgList.size() == 2 && activity.exoPlayer != null));
        shadowOf(activity.listView).populateItems();
        String screen = ScreenText.of(activity);
        assertTrue(screen, screen.contains("Late Show\nLate Show Two"));
        assertEquals(AppConfig.streamBaseUrl + "/demo/demo123/301", playing(activity.exoPlayer));
        // Clicking row 1 switches the player to stream 302 and records that row as selectedIndex.
        shadowOf(activity.listView).performItemClick(1);
        assertEquals(AppConfig.streamBaseUrl + "/demo/demo123/302", playing(activity.exoPlayer));
        assertEquals(1, activity.selectedIndex);
    }

}
