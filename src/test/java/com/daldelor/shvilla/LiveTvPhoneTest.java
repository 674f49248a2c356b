/*
 * Covers the phone-sized Live TV screens for ExoPlayer, the Android player and VLC, and the
 * catch-up screen. playSportOne reuses LiveTvVlcTest.openLive to log in and click the tile,
 * asserts the started class, builds it, then clicks the Sports category and its first channel
 * through ListView shadows; each test checks what the chosen player received. The Exo track and
 * error test calls the screen's listeners directly, swaps its player for a moment to check the
 * resolution label, then restores the original player to check error recovery.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldelor.shvilla.VlcPlayer.VlcMobileLivePlayerActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.ui.ExoMobileChannelsPlayerListener;
import app.ui.ExoMobileTrackListener;

/** Live TV on a phone (default configuration), opened by the home screen's Live TV tile after it loaded CachedData. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvPhoneTest {

    private static String stream(String id) {
        // The id is appended to the server's account path, so stream("201") is Sport One's URL.
        return "http://127.0.0.1:8765/demo/demo123/" + id;
    }

    /** Opens the Sports category of the screen the tile starts and clicks its first channel, Sport One. */
    private static <T extends android.app.Activity> T playSportOne(String player, Class<T> screen) throws Exception {
        Intent intent = LiveTvVlcTest.openLive(player, "Livescreenclassic");
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView categories = activity.findViewById(R.id.category_list);
        // The phone list shows two categories, with Sports second.
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Sports", categories.getAdapter().getItem(1));
        Shadows.shadowOf(categories).performItemClick(1);
        ListView channels = activity.findViewById(R.id.channel_list);
        assertEquals(2, channels.getAdapter().getCount());
        // Channel labels are the channel number, a dot, a space and the name.
        assertEquals("3. Sport One", channels.getAdapter().getItem(0));
        Shadows.shadowOf(channels).performItemClick(0);
        return activity;
    }

    @Test
    public void exoScreenPlaysTheChosenChannel() throws Exception {
        ExoMobileChannelsActivity activity = playSportOne("liveexoplayer1", ExoMobileChannelsActivity.class);
        assertEquals(stream("201"), activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // playWhenReady is set, so playback starts as soon as the stream is ready.
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void androidPlayerScreenPlaysTheChosenChannel() throws Exception {
        IjkMobileTvSectionActivity activity = playSportOne("liveandroidplayer1", IjkMobileTvSectionActivity.class);
        assertEquals(stream("201"), Shadows.shadowOf(activity.videoView).getVideoURIString());
    }

    @Test
    public void exoScreenListsTracksShowsSizeAndReplaysAfterAnError() throws Exception {
        ExoMobileChannelsActivity activity = playSportOne("liveexoplayer1", ExoMobileChannelsActivity.class);
        // The stub portal's stream is a silent WAV: one audio track, no video, no subtitles.
        ScreenText.waitFor(() -> activity.trackSelector.getCurrentMappedTrackInfo() != null);
        // The first-frame callback fills the audio, video and text track lists from the mapped
        // tracks.
        new ExoMobileTrackListener(activity).onRenderedFirstFrame();
        assertEquals(1, activity.audioTracks.size());
        assertEquals(0, activity.videoTracks.size());
        assertEquals(0, activity.textTracks.size());

        ExoMobileChannelsPlayerListener listener = new ExoMobileChannelsPlayerListener(activity);
        // The real player is kept so it can be restored after the resolution check.
        SimpleExoPlayer player = activity.player;
        activity.player = new SimpleExoPlayer(new SimpleExoPlayer.Builder(activity)) {
            @Override
            public Format getVideoFormat() {
                return new Format.Builder().setWidth(1280).setHeight(720).build();
            }
        };
        // The READY state reads the temporary player's format and writes "1280 x 720".
        listener.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals("1280 x 720", activity.resolutionText.getText().toString());
        activity.player.release();
        activity.player = player;

        // Clearing the media items first makes the reload visible: the item count is still 0 at 2
        // seconds and Sport One is back at 4 seconds.
        player.clearMediaItems();
        listener.onPlayerError(ExoPlaybackException.createForSource(new IOException("stream gone")));
        assertEquals(View.VISIBLE, activity.playerErrorView.getVisibility());
        // 2 seconds after the error its view is hidden, but no stream has been reloaded yet.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.playerErrorView.getVisibility());
        assertEquals(0, player.getMediaItemCount());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Between 2 and 4 seconds after the error the screen reloads the channel that was playing.
        assertEquals(stream("201"), player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void vlcScreenPlaysTheChosenChannel() throws Exception {
        VlcMobileLivePlayerActivity activity = playSportOne("livevlcplayer1", VlcMobileLivePlayerActivity.class);
        // The VLC screen's player holds Sport One's media and reports it is playing.
        assertEquals(stream("201"), activity.player.getMedia().getUri().toString());
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void catchUpOpens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(AppLogin.login()).getNextStartedActivity()).setup().get();
        // The catch-up catalogue starts CatchUpTvActivity directly, and the activity must not be
        // finishing after setup.
        home.openLiveCatalog("catchup");
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CatchUpTvActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(!Robolectric.buildActivity(CatchUpTvActivity.class, intent).setup().get().isFinishing());
    }
}
