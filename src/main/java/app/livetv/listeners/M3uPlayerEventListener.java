/*
 * Reacts to ExoPlayer events for the M3U TV activity. Only the ready-state and error callbacks do
 * anything; every other callback is empty. When playback becomes ready it hides the loading layout
 * and shows the video size as width x height. On a player error it shows an error view for two
 * seconds and schedules the activity's retry runnable four seconds later. All state it touches
 * lives on the activity.
 */
package app.livetv.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;

import app.ui.VideoResolution;

public class M3uPlayerEventListener implements Player.EventListener {
    public final M3uTvBoxExoTvPlayerActivity activity;

    public M3uPlayerEventListener(M3uTvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The empty callbacks exist only to fill out the listener interface, and the events they
     * report are ignored.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerStateChanged(
            boolean playWhenReady,
            int playbackState) {
        // Only STATE_READY is handled. Idle, buffering and ended states are ignored, and so is
        // playWhenReady.
        if (playbackState == Player.STATE_READY) {
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            if ((activity.player != null) && (activity.resolutionText != null)) {
                try {
                    // Example: a 1920 by 1080 format gives "1920 x 1080". A null video format
                    // throws inside this try, and the exception is only printed.
                    activity.resolution = activity.player.getVideoFormat().width + " x " +
                            activity.player.getVideoFormat().height;
                    activity.resolutionText.setText(
                            activity.resolution);
                    try {
                        if (activity.currentChannel != null) {
                            VideoResolution.fromWidth(activity.player.getVideoFormat().width);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("M3uClassicExoLiveTvBoxA",
                "onPlayerError: called ");
        // Nothing is shown or retried unless there is both a player and a current channel.
        if ((activity.player != null) && (activity.currentChannel !=
                null)) {
            // The view is shown and a hide is scheduled only while it is hidden, so a burst of
            // errors posts a single hide.
            if (activity.errorView.getVisibility() == View.GONE) {
                activity.errorView.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's looper, and the error view is hidden
                // again after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.errorView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
            // The retry is posted on every qualifying error, even while the error view is still
            // up, so repeated errors each queue a retry 4000 ms out.
            activity.retryHandler.postDelayed(activity.retryRunnable, 4000);
        }
    }
}
