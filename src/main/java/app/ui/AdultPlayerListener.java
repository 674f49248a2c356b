package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daldelor.shvilla.AdultActivity;

/**
 * Reacts only to player errors and to the ready state; the other callbacks do nothing.
 */
public class AdultPlayerListener implements l2.g0_2.a_2 {
    public final AdultActivity adultActivity;

    public AdultPlayerListener(AdultActivity activity) {
        adultActivity = activity;
    }

    @Override
    public void l(l2.h_2 error) {
        Log.d("AdultActivity", "onPlayerError: called ");

        // Nothing happens without a player and a current channel. Otherwise the info layout shows
        // for 2 s, unless it is already visible. Then it and the EPG are hidden, and a replay is
        // queued for 4 s.
        if (adultActivity.exoPlayer != null) {
            if (adultActivity.currentChannel != null) {
                if (adultActivity.channelInfoLayout.getVisibility() == View.GONE) {
                    adultActivity.channelInfoLayout.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adultActivity.channelInfoLayout.setVisibility(View.GONE);
                            adultActivity.hideEpgLayout();
                        }
                    }, 2000);
                }
                adultActivity.handler.postDelayed(adultActivity.replayRunnable, 4000);
            }
        }
    }

    @Override
    public void c(boolean playWhenReady, int playbackState) {
        // 3: the player is ready to play
        if (playbackState == 3) {
            if (adultActivity.videoViewLayout != null) {
                adultActivity.videoViewLayout.setVisibility(View.GONE);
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
