package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daldelor.shvilla.XExoPlayerM3UActivity;

/**
 * Player event listener for the M3U activity; only state 3 and errors do anything, the other
 * callbacks are no-ops.
 */
public class XExoPlayerListener implements l2.g0_2.a_2 {
    public final XExoPlayerM3UActivity activity;

    public XExoPlayerListener(XExoPlayerM3UActivity activity) {
        this.activity = activity;
    }

    @Override
    public void o() {

    }

    @Override
    public void x(boolean b) {

    }

    @Override
    public void d(boolean b) {

    }

    @Override
    public void c(boolean playWhenReady, int playbackState) {

        // state 3: ready to play
        if (playbackState == 3) {

            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            // The loading layout is already hidden above, so it clears even when there is no
            // player or resolution view.
            if (activity.player == null || activity.resolutionText == null) {
                return;
            }
            try {
                // Formats as "<r> x <s>", e.g. r=1920 and s=1080 give "1920 x 1080".
                activity.resolution = "" + activity.player.o.r + " x " + activity.player.o.s;
                activity.resolutionText.setText(activity.resolution);
                try {
                    if (activity.currentChannel != null) {
                        ResolutionHelper.getLabel(activity.player.o.r);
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
    public void f(int timelineChangeReason) {

    }

    @Override
    public void i(l2.m0_2 timeline, Object manifest, int reason) {

    }

    @Override
    public void y(j3.x trackGroups, z3.i_2 trackSelections) {

    }

    @Override
    public void j(l2.e0_2 playbackParameters) {

    }

    @Override
    public void l(l2.h_2 error) {
        Log.d("XExoPlayerM3UActivity", "onPlayerError: called ");

        // With no player or channel, no error banner is shown and no retry is posted.
        if ((activity.player == null) || (activity.currentChannel == null)) {
            return;
        }
        // Only one banner shows at a time, for 2000 ms, but every error still posts a retry after
        // 4000 ms.
        if (activity.errorView.getVisibility() == View.GONE) {
            activity.errorView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    activity.errorView.setVisibility(View.GONE);
                }
            }, 2000);
        }
        activity.handler.postDelayed(activity.retryRunnable, 4000);
    }

    @Override
    public void k(int i) {

    }
}
