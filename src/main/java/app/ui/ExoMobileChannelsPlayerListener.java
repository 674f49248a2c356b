package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daldelor.shvilla.ExoMobileChannelsActivity;

/**
 * Reacts only to player errors and to the ready state; the other callbacks do nothing.
 */
public class ExoMobileChannelsPlayerListener implements l2.g0_2.a_2 {
    public final ExoMobileChannelsActivity activity;

    public ExoMobileChannelsPlayerListener(ExoMobileChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void l(l2.h_2 error) {
        Log.d("ExoMobileChannelsAct", "onPlayerError: called 0");
        // The error view is shown only when it is hidden, so overlapping errors don't start extra
        // hide timers. It hides again after 2 s.
        if (activity.playerErrorView.getVisibility() == View.GONE) {
            activity.playerErrorView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.playerErrorView.setVisibility(View.GONE);
                }
            }, 2000);
        }
        // A replay is scheduled 4 s later only when a player and a channel exist. Each error posts
        // another one.
        if (activity.player != null) {
            if (activity.currentChannel != null) {
                activity.handler.postDelayed(activity.replayRunnable, 4000);
            }
        }
    }

    @Override
    public void c(boolean playWhenReady, int playbackState) {
        // 3: the player is ready to play
        if (playbackState == 3) {
            if (activity.player != null) {
                if (activity.resolutionText != null) {
                    // If the size cannot be read, the exception is printed and the previous
                    // resolution text stays.
                    try {
                        activity.resolution = activity.player.o.r + " x " + activity.player.o.s;
                        activity.resolutionText.setText(activity.resolution);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void i(l2.m0_2 timeline, Object manifest, int reason) {
    }

    @Override
    public void y(j3.x trackGroups, z3.i_2 trackSelections) {

    }

    @Override
    public void x(boolean isLoading) {
    }

    @Override
    public void j(l2.e0_2 playbackParameters) {

    }

    @Override
    public void f(int repeatMode) {

    }

    @Override
    public void d(boolean shuffleModeEnabled) {

    }

    @Override
    public void k(int positionDiscontinuityReason) {

    }

    @Override
    public void o() {

    }
}
