/*
 * Checks the Live TV screens opened after a username (M3U) login, on a large screen (sw720dp) and
 * on the phone default. open logs in with the demo credentials, builds the home screen, writes the
 * player and main-screen preferences, clicks the Live TV tile and builds the started activity, so
 * each test gets its own login and home screen. Tests then drive channel clicks, the favourite and
 * category buttons, the options panel and D-pad keys, and call the screens' player and track
 * listeners directly with synthetic errors and ready states. hdPlayer swaps in a player that
 * reports a 1280x720 format, so the resolution label can be checked even though the server's
 * stream has no video track.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.M3uTvBoxIjkNormalTvPlayerActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.livetv.listeners.M3uPlayerEventListener;
import app.livetv.listeners.TrackSelectionListener;
import app.store.FavouritesStore;
import app.ui.AppConfig;
import app.ui.ExoTvTrackLoader;
import app.ui.XExoPlayerListener;

/** Live TV of the username (M3U) login: the screens HomeActivity's Live TV tile opens, against the stub portal. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvM3uTest {

    /**
     * Each channel's stream id is appended to this base: 101 is World News, 102 City News, 201
     * Sport One and 202 Sport Two.
     */
    private static final String STREAM = "http://127.0.0.1:8765/demo/demo123/";

    /** Username login, the live player and screen chosen in the settings, the Live TV tile: the screen it opens. */
    private static <T extends Activity> T open(Class<T> screen, String player, String mainScreen) throws Exception {
        // The username and password go to the login; the splash's next started intent opens the
        // home screen.
        SplashActivity splash = AppLogin.login("demo", "demo123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        home.getSharedPreferences("liveplayerPreferences1", 0).edit().putString("liveappplayer1", player).commit();
        home.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", mainScreen).commit();
        home.findViewById(R.id.tv_layout).performClick();
        // The intent is stored in a one-element array because a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // Up to three waitFor rounds run, stopping as soon as an intent is seen; if none is
        // started, started[0] stays null and the next line throws NullPointerException.
        for (int i = 0; i < 3 && started[0] == null; i++) {
            ScreenText.waitFor(() -> (started[0] = Shadows.shadowOf(home).peekNextStartedActivity()) != null);
        }
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * Clicks the item view bound at position; a position that is not laid out gives a null view
     * holder and a NullPointerException.
     */
    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String uri(SimpleExoPlayer player) {
        // Reads the URI of the current media item; a player with nothing loaded throws
        // NullPointerException here.
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** A player that reports the video format a 1280x720 stream has once it is ready. */
    private static SimpleExoPlayer hdPlayer(Activity activity) {
        // Only getVideoFormat is overridden; the player is otherwise built from a normal Builder
        // for the given activity.
        return new SimpleExoPlayer(new SimpleExoPlayer.Builder(activity)) {
            @Override
            public Format getVideoFormat() {
                return new Format.Builder().setWidth(1280).setHeight(720).build();
            }
        };
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void exoNormalListsPlaysAndKeepsFavouritesInTheirCategory() throws Exception {
        M3uTvBoxExoNormalTvPlayerActivity a = open(M3uTvBoxExoNormalTvPlayerActivity.class, "liveexoplayer1", "Livescreennormal");
        String screen = ScreenText.of(a);
        // The screen text is the assertion message, so a failure shows what was listed.
        assertTrue(screen, screen.contains("1. World News") && screen.contains("4. Sport Two"));
        // Channels of the adult section are not listed among the live channels.
        assertFalse("adult channels stay in the adult section: " + screen, screen.contains("Late Show"));

        click(a.channelListView, 0);
        assertEquals(STREAM + "101", uri(a.player));
        assertEquals("Add to favourite", a.favouriteLabel.getText().toString());
        a.favouriteButton.performClick();
        assertEquals("Remove from favourites", a.favouriteLabel.getText().toString());
        // Favourites are kept in FavouritesStore.keys under AppConfig.keyPrefix followed by the
        // channel name.
        assertTrue(FavouritesStore.keys.contains(AppConfig.keyPrefix + "World News"));

        // One click on the category button switches the list to Favourites, which holds only World
        // News.
        a.categoryButton.performClick();
        assertEquals("Favourites", a.categoryButton.getText().toString());
        assertEquals(1, a.channelList.size());
        // Removing the favourite while Favourites is shown drops the channel from the list at
        // once.
        a.favouriteButton.performClick();
        assertEquals(0, a.channelList.size());
        assertFalse(FavouritesStore.keys.contains(AppConfig.keyPrefix + "World News"));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void ijkNormalPlaysOnTheAndroidPlayerAndTogglesTheFavourite() throws Exception {
        M3uTvBoxIjkNormalTvPlayerActivity a = open(M3uTvBoxIjkNormalTvPlayerActivity.class, "liveandroidplayer1", "Livescreennormal");
        // Position 1 is City News, so the video view must receive stream 102 and be started.
        click(a.channelList, 1);
        ShadowVideoView video = Shadows.shadowOf(a.videoView);
        assertEquals(STREAM + "102", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The options panel stays hidden until the video is tapped; a second tap hides it again.
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        a.videoView.performClick();
        assertEquals(View.VISIBLE, a.optionsLayout.getVisibility());
        a.favouriteButton.performClick();
        assertEquals("Remove from favourites", a.favouriteButton.getText().toString());
        assertTrue(FavouritesStore.keys.contains(AppConfig.keyPrefix + "City News"));
        a.favouriteButton.performClick();
        assertEquals("Add to favourite", a.favouriteButton.getText().toString());
        assertFalse(FavouritesStore.keys.contains(AppConfig.keyPrefix + "City News"));
        a.videoView.performClick();
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void exoClassicOptionsKeysAndFavouritesCategory() throws Exception {
        M3uTvBoxExoTvPlayerActivity a = open(M3uTvBoxExoTvPlayerActivity.class, "liveexoplayer1", "Livescreenclassic");
        assertFalse(ScreenText.of(a).contains("Late Show"));
        // Position 2 is Sport One, stream 201.
        click(a.channelList, 2);
        assertEquals(STREAM + "201", uri(a.player));

        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        // Tapping the surface shows the options panel and moves focus to the favourite button.
        a.surfaceView.performClick();
        assertEquals(View.VISIBLE, a.optionsLayout.getVisibility());
        assertTrue(a.favouriteButton.hasFocus());
        a.favouriteButton.performClick();
        assertEquals("Remove from favourites", a.favouriteButton.getText().toString());
        // The category button switches to Favourites, where Sport One is the only channel until it
        // is removed.
        a.categoryButton.performClick();
        assertEquals(1, a.channels.size());
        a.favouriteButton.performClick();
        assertEquals(0, a.channels.size());
        assertFalse(FavouritesStore.keys.contains(AppConfig.keyPrefix + "Sport One"));
        a.surfaceView.performClick();
        assertEquals(View.GONE, a.optionsLayout.getVisibility());

        a.surfaceView.requestFocus();
        // DPAD_LEFT from the focused video surface moves focus into the channel list.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(a.channelList.hasFocus());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void exoClassicPlayerEventsTracksErrorAndRetry() throws Exception {
        M3uTvBoxExoTvPlayerActivity a = open(M3uTvBoxExoTvPlayerActivity.class, "liveexoplayer1", "Livescreenclassic");
        click(a.channelList, 0);
        // Tracks are mapped only once the player has prepared the stream, so the test polls for
        // them.
        assertTrue(ScreenText.waitFor(() -> a.trackSelector.getCurrentMappedTrackInfo() != null));
        // The first-frame callback hides the loading view and fills the track lists: one audio
        // track, no video or subtitles.
        new TrackSelectionListener(a).onRenderedFirstFrame();
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals(1, a.audioTracks.size());
        assertEquals(0, a.videoTracks.size() + a.subtitleTracks.size());

        M3uPlayerEventListener events = new M3uPlayerEventListener(a);
        // A source error shows the retry message, and 2 seconds later the error view is hidden.
        events.onPlayerError(ExoPlaybackException.createForSource(new IOException("stream gone")));
        assertTrue(ScreenText.of(a).contains("Stream error, retrying"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.errorView.getVisibility());
        // Stopping leaves the player idle; 2 seconds later it is no longer idle and still holds
        // stream 101, so the retry restarted the same channel.
        a.player.stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(a.player.getPlaybackState() != Player.STATE_IDLE);
        assertEquals(STREAM + "101", uri(a.player));

        // The old player is released before the field is replaced, since the screen's listener
        // reads a.player.
        a.player.release();
        a.player = hdPlayer(a);
        // A READY state with the replaced player writes its format as "width x height", giving
        // "1280 x 720".
        events.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals("1280 x 720", a.resolutionText.getText().toString());
    }

    @Test
    public void phoneExoListsPlaysShowsEpgAndHandlesPlayerEvents() throws Exception {
        // Without a qualifier the tile opens the phone screen, whose channels are EpgHolder
        // entries.
        XExoPlayerM3UActivity a = open(XExoPlayerM3UActivity.class, "liveexoplayer1", "Livescreenclassic");
        String names = "";
        for (model.EpgHolder channel : a.channels) {
            names += channel.name + ",";
        }
        // The first four names must be the news and sports channels in order, with no adult
        // channel anywhere.
        assertTrue(names, names.startsWith("World News,City News,Sport One,Sport Two,") && !names.contains("Late Show"));

        a.channelList.performItemClick(null, 0, 0);
        assertEquals(STREAM + "101", uri(a.player));
        // Playing World News fills now, next, time slot and description once the EPG arrives.
        assertTrue(ScreenText.waitFor(() -> a.currentTitleText.getText().toString().equals("Morning Report")));
        assertEquals("Business Today", a.nextTitleText.getText().toString());
        assertTrue(a.currentTimeText.getText().toString().matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertEquals("Headlines from around the world.", a.currentDescriptionText.getText().toString());

        // Selecting a row, which is what focus does, previews that channel's EPG without playing
        // it: position 1 is City News, whose programme is "Local Hour".
        a.channelList.getOnItemSelectedListener().onItemSelected(a.channelList, null, 1, 1);
        assertTrue(ScreenText.waitFor(() -> a.epgTitleView.getText().toString().endsWith("     Local Hour")));
        assertEquals("What happens in town.", a.epgDescriptionView.getText().toString());
        // Position 3 is Sport Two, which has no listings, so the preview title is blanked.
        a.channelList.getOnItemSelectedListener().onItemSelected(a.channelList, null, 3, 3);
        assertTrue(ScreenText.waitFor(() -> a.epgTitleView.getText().length() == 0));

        // Playing Sport Two must clear the now and next titles rather than keep World News's
        // programme.
        a.channelList.performItemClick(null, 3, 3);
        assertTrue("no programme of another channel", ScreenText.waitFor(() -> a.currentTitleText.getText().length() == 0
                && a.nextTitleText.getText().length() == 0));

        assertTrue(ScreenText.waitFor(() -> a.trackSelector.getCurrentMappedTrackInfo() != null));
        new ExoTvTrackLoader(a).onRenderedFirstFrame();
        assertEquals(1, a.audioTracks.size());
        XExoPlayerListener events = new XExoPlayerListener(a);
        // The error view is shown at once; after stopping and 4 seconds the view is hidden and the
        // player is active again on 202, the channel last played.
        events.onPlayerError(ExoPlaybackException.createForSource(new IOException("stream gone")));
        assertEquals(View.VISIBLE, a.errorView.getVisibility());
        a.player.stop();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.errorView.getVisibility());
        assertTrue(a.player.getPlaybackState() != Player.STATE_IDLE);
        assertEquals(STREAM + "202", uri(a.player));
        a.player.release();
        // The HD player stands in for the released one so the READY state can report a 1280x720
        // resolution.
        a.player = hdPlayer(a);
        events.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals("1280 x 720", a.resolutionText.getText().toString());
    }
}
