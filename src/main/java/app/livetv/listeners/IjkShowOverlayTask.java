/*
 * Runnable that makes the IJK player's overlay view and favourite button visible when it runs, for
 * example when posted to a handler.
 */
package app.livetv.listeners;

import android.view.View;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

public class IjkShowOverlayTask implements Runnable {
    public final TvBoxIjkTvPlayerActivity activity;
    public IjkShowOverlayTask(TvBoxIjkTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.favouriteButton.setVisibility(View.VISIBLE);
    }
}
