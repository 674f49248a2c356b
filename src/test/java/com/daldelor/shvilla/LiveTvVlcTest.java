/*
 * Checks the TV-box VLC screens opened by the Live TV tile in television mode, and supplies
 * openLive, which LiveTvPhoneTest also calls. openLive switches the UI mode to television when the
 * qualifiers ask for it, logs in, writes the player and main-screen preferences and returns the
 * intent the tile click starts, leaving the building of the activity to the caller. The
 * normal-screen test covers the focus banner, playback, long-press rearranging and back handling;
 * the classic-screen test covers category switching, the now-playing line, the INFO-key EPG
 * overlay and its timeout, and blanking for a channel without listings.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.TvBoxVlcNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxVlcTvPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Live TV on a TV with the libVLC player (its stand-in records the media it is given), as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvVlcTest {

    /** Logs in, picks VLC as live player and the live main screen, clicks the Live TV tile: the started intent. */
    static Intent openLive(String player, String mainScreen) throws Exception {
        // The mode is set before the home screen is built, and only for configurations whose
        // qualifiers include "television".
        if (RuntimeEnvironment.getQualifiers().contains("television")) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        SplashActivity splash = AppLogin.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        // as the settings screen stores them (the home screen wrote its first-start defaults)
        home.getSharedPreferences("liveplayerPreferences1", 0).edit().putString("liveappplayer1", player).commit();
        home.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", mainScreen).commit();
        home.findViewById(R.id.tv_layout).performClick();
        // The result of waitFor is not checked; if nothing started, the returned intent is null
        // and the caller's class check fails.
        ScreenText.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void tvChannelListPlaysAndShowsCounterNameAndInfoThenLongPressRearranges() throws Exception {
        Intent intent = openLive("livevlcplayer1", "Livescreennormal");
        assertEquals(TvBoxVlcNormalTvPlayerActivity.class.getName(), intent.getComponent().getClassName());
        TvBoxVlcNormalTvPlayerActivity activity = Robolectric.buildActivity(TvBoxVlcNormalTvPlayerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.channel_list);
        // Rows are bound asynchronously, so the test waits until at least two are attached before
        // reading the second one.
        ScreenText.waitFor(() -> list.getChildCount() > 1);
        String screen = ScreenText.of(activity);
        assertTrue(screen, screen.contains("1. World News") && screen.contains("4. Sport Two") && !screen.contains("Late Show"));

        View second = list.getChildAt(1);
        second.requestFocus();
        // The normal screen lists all four channels, so focusing the second gives "(2 / 4)".
        assertEquals("(2 / 4)", activity.channelCountText.getText().toString());
        assertEquals("2. City News", activity.channelNameText.getText().toString());
        assertEquals(View.VISIBLE, activity.channelInfoLayout.getVisibility());
        // The focused row's name view is marked selected.
        assertTrue(second.findViewById(R.id.chan_name).isSelected());

        second.performClick();
        assertTrue(activity.player.getMedia().getUri().toString().endsWith("/102"));
        assertTrue(activity.player.isPlaying());

        second.performLongClick();
        assertEquals(View.VISIBLE, activity.editModeLayout.getVisibility());
        // In edit mode DPAD_UP on City News moves it to index 0 of the screen's channel list.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("City News", activity.channels.get(0).name);
        // Back while in edit mode only leaves edit mode; the screen must not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.editModeLayout.getVisibility());
        assertTrue(!activity.isFinishing());
        // By 6 seconds after the focus change the info banner is hidden.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.channelInfoLayout.getVisibility());
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void classicScreenShowsNowPlayingAndTheNowNextOverlayAndBlanksAChannelWithoutEpg() throws Exception {
        Intent intent = openLive("livevlcplayer1", "Livescreenclassic");
        assertEquals(TvBoxVlcTvPlayerActivity.class.getName(), intent.getComponent().getClassName());
        TvBoxVlcTvPlayerActivity activity = Robolectric.buildActivity(TvBoxVlcTvPlayerActivity.class, intent).setup().get();
        ListView categories = activity.findViewById(R.id.category_list);
        String screen = ScreenText.of(activity);
        // Category labels are listed with News directly above Sports, and no Adult category
        // appears.
        assertTrue(screen, screen.contains("News\nSports") && !screen.contains("Adult"));
        // Position 2 is News and position 3 is Sports, as the channels played from them show.
        Shadows.shadowOf(categories).performItemClick(2);
        RecyclerView list = activity.findViewById(R.id.channel_list);
        ScreenText.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(activity.player.getMedia().getUri().toString().endsWith("/101"));
        ScreenText.waitFor(() -> activity.nowPlayingText.getText().length() > 0);
        // The now-playing line ends with five spaces and the current programme title, which is
        // also stored on the playing channel.
        assertTrue(activity.nowPlayingText.getText().toString().endsWith("     Morning Report"));
        assertEquals("Headlines from around the world.", activity.programDescriptionText.getText().toString());
        assertEquals("Morning Report", activity.playingChannel.currentProgram);

        // The INFO key shows the EPG overlay with now and next, and by 5 seconds later the overlay
        // is hidden.
        activity.onKeyDown(KeyEvent.KEYCODE_INFO, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_INFO));
        assertEquals(View.VISIBLE, activity.epgOverlay.getVisibility());
        ScreenText.waitFor(() -> activity.nextTitleText.getText().length() > 0);
        assertEquals("Morning Report", activity.nowTitleText.getText().toString());
        assertEquals("Business Today", activity.nextTitleText.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.epgOverlay.getVisibility());

        // Sport Two has no EPG listings: what the channel before showed is blanked.
        Shadows.shadowOf(categories).performItemClick(3);
        // The list rebinds asynchronously after the category click, so the test waits until row 1
        // shows Sport Two before clicking it.
        ScreenText.waitFor(() -> "4. Sport Two".equals(((TextView) list.getChildAt(1).findViewById(R.id.chan_name)).getText().toString()));
        list.getChildAt(1).performClick();
        assertTrue(activity.player.getMedia().getUri().toString().endsWith("/202"));
        // Sport Two has no listings, so the now-playing line, description and stored programme are
        // emptied.
        ScreenText.waitFor(() -> activity.nowPlayingText.getText().length() == 0);
        assertEquals("", activity.programDescriptionText.getText().toString());
        assertEquals("", activity.playingChannel.currentProgram);
        // The INFO overlay for Sport Two must show empty now and next titles.
        activity.onKeyDown(KeyEvent.KEYCODE_INFO, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_INFO));
        assertTrue(ScreenText.waitFor(() -> activity.nowTitleText.getText().length() == 0));
        assertEquals("", activity.nextTitleText.getText().toString());
    }
}
