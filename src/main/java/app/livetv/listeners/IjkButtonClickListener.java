/*
 * Sends each click on its view to the IJK player activity's button handler, printing and
 * swallowing any exception that the handler throws.
 */
package app.livetv.listeners;

import android.view.View;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

public class IjkButtonClickListener implements View.OnClickListener {
    public final TvBoxIjkTvPlayerActivity activity;
    public IjkButtonClickListener(TvBoxIjkTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            activity.handleButtonClick();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
