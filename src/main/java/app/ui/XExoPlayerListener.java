/*
 * Connects ExoPlayer events to the M3U player activity. When the player becomes ready, it hides
 * the loading layout and shows the video resolution. On an error, it flashes an error view for two
 * seconds and schedules the activity's retry runnable after four seconds. All state it touches
 * lives on the activity.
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

import com.daldelor.shvilla.XExoPlayerM3UActivity;

/**
 * Player event listener for the M3U activity; only the ready state and errors do anything, the other
 * callbacks are no-ops.
 */
public class XExoPlayerListener implements Player.EventListener {
    public final XExoPlayerM3UActivity activity;

    public XExoPlayerListener(XExoPlayerM3UActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Reaching STATE_READY again, for example after buffering, repeats these steps and
        // refreshes the resolution text.
        if (playbackState == Player.STATE_READY) {

            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            // The loading layout is hidden before this check, so it goes away even when no
            // resolution can be shown.
            if (activity.player == null || activity.resolutionText == null) {
                return;
            }
            try {
                // Formats as "<width> x <height>", e.g. width 1920 and height 1080 give "1920 x 1080".
                activity.resolution = "" + activity.player.getVideoFormat().width + " x " + activity.player.getVideoFormat().height;
                activity.resolutionText.setText(activity.resolution);
                try {
                    if (activity.currentChannel != null) {
                        VideoResolution.fromWidth(activity.player.getVideoFormat().width);
                        activity.currentChannel.codec.contains("HEVC");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPositionDiscontinuity(int timelineChangeReason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("XExoPlayerM3UActivity", "onPlayerError: called ");

        // Without a player or a current channel, the error is only logged and no retry is
        // scheduled.
        if ((activity.player == null) || (activity.currentChannel == null)) {
            return;
        }
        // The error view is shown only when it is currently gone, so back-to-back errors do not
        // stack extra hide timers.
        if (activity.errorView.getVisibility() == View.GONE) {
            activity.errorView.setVisibility(View.VISIBLE);
            // new Handler() posts to the looper of the thread running this callback.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    activity.errorView.setVisibility(View.GONE);
                }
            }, 2000);
        }
        // A retry is posted on every error, even when the error view was already showing, so
        // several quick errors queue several runs of retryRunnable.
        activity.handler.postDelayed(activity.retryRunnable, 4000);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
}
