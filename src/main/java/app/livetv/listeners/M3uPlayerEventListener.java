package app.livetv.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;

import app.ui.VideoResolution;

/**
 * Player listener that acts only on the ready state and on errors; every other callback is empty.
 */
public class M3uPlayerEventListener implements l2.g0_2.a_2 {
    public final M3uTvBoxExoTvPlayerActivity activity;

    public M3uPlayerEventListener(M3uTvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void f(int i) {

    }

    @Override
    public void o() {

    }

    @Override
    public void i(l2.m0_2 timeline, Object o, int i) {

    }

    @Override
    public void y(j3.x x, z3.i_2 i) {

    }

    @Override
    public void j(l2.e0_2 parameters) {

    }

    @Override
    public void k(int repeatMode) {

    }

    @Override
    public void x(boolean b) {

    }

    @Override
    public void d(boolean b) {

    }

    @Override
    public void c(
            boolean playWhenReady,
            int playbackState) {
        // 3: the player is ready
        if (playbackState == 3) {
            // In the ready state the loading view is hidden and the two player values are joined
            // with " x "; for example 1920 and 1080 give "1920 x 1080".
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            if ((activity.player != null) && (activity.resolutionText != null)) {
                try {
                    activity.resolution = activity.player.o.r + " x " +
                            activity.player.o.s;
                    activity.resolutionText.setText(
                            activity.resolution);
                    try {
                        if (activity.currentChannel != null) {
                            VideoResolution.fromWidth(activity.player.o.r);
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
    public void l(l2.h_2 error) {
        Log.d("M3uClassicExoLiveTvBoxA",
                "onPlayerError: called ");
        // Errors with no player or no current channel are only logged, with no retry.
        if ((activity.player != null) && (activity.currentChannel !=
                null)) {
            // The error view is shown only while hidden, so repeated errors within 2 s do not
            // queue extra hide callbacks.
            if (activity.errorView.getVisibility() == View.GONE) {
                activity.errorView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.errorView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
            // A retry is posted 4 s later on every error, whether or not the view was already
            // showing.
            activity.retryHandler.postDelayed(activity.retryRunnable, 4000);
        }
    }
}
