/*
 * Reacts to ExoPlayer events for AdultActivity. On an error it briefly shows the channel info and
 * schedules a replay, and once playback is ready it hides videoViewLayout; the other callbacks do
 * nothing.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.daldelor.shvilla.AdultActivity;

public class AdultPlayerListener implements Player.EventListener {
    public final AdultActivity adultActivity;

    public AdultPlayerListener(AdultActivity activity) {
        adultActivity = activity;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("AdultActivity", "onPlayerError: called ");

        // Nothing happens unless both a player and a current channel exist.
        if (adultActivity.exoPlayer != null) {
            if (adultActivity.currentChannel != null) {
                // The layout is shown and a hide scheduled only when it is GONE, so an error while
                // it is already visible schedules no second hide.
                if (adultActivity.channelInfoLayout.getVisibility() == View.GONE) {
                    adultActivity.channelInfoLayout.setVisibility(View.VISIBLE);

                    // new Handler() binds to the calling thread's Looper; after 2000 ms the layout
                    // is hidden again and hideEpgLayout runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adultActivity.channelInfoLayout.setVisibility(View.GONE);
                            adultActivity.hideEpgLayout();
                        }
                    }, 2000);
                }
                // Every qualifying error posts replayRunnable 4000 ms later on the activity's
                // handler, which is after the 2000 ms hide.
                adultActivity.handler.postDelayed(adultActivity.replayRunnable, 4000);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_READY is handled; other states leave videoViewLayout as it is.
        if (playbackState == Player.STATE_READY) {
            if (adultActivity.videoViewLayout != null) {
                adultActivity.videoViewLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int positionDiscontinuityReason) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
