/*
 * Handles ExoPlayer events for ExoMobileChannelsActivity. An error flashes playerErrorView for two
 * seconds and, when a channel is playing, schedules a replay; reaching the ready state fills in
 * the video resolution text. The remaining callbacks are empty.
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

import com.daldelor.shvilla.ExoMobileChannelsActivity;

public class ExoMobileChannelsPlayerListener implements Player.EventListener {
    public final ExoMobileChannelsActivity activity;

    public ExoMobileChannelsPlayerListener(ExoMobileChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("ExoMobileChannelsAct", "onPlayerError: called 0");
        // The error view is shown whatever the player state, but this call schedules its hide only
        // when it was GONE beforehand.
        if (activity.playerErrorView.getVisibility() == View.GONE) {
            activity.playerErrorView.setVisibility(View.VISIBLE);
            // new Handler() uses the calling thread's Looper; the hide runs 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.playerErrorView.setVisibility(View.GONE);
                }
            }, 2000);
        }
        // Replay is queued 4000 ms out only with a player and a current channel; each such error
        // posts one more run.
        if (activity.player != null) {
            if (activity.currentChannel != null) {
                activity.handler.postDelayed(activity.replayRunnable, 4000);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_READY updates the resolution; other states keep the last text.
        if (playbackState == Player.STATE_READY) {
            if (activity.player != null) {
                if (activity.resolutionText != null) {
                    try {
                        // Stored as width x height, e.g. 1920 and 1080 give 1920 x 1080; an
                        // exception while reading the format is printed and leaves both the field
                        // and the text unchanged.
                        activity.resolution = activity.player.getVideoFormat().width + " x " + activity.player.getVideoFormat().height;
                        activity.resolutionText.setText(activity.resolution);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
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
