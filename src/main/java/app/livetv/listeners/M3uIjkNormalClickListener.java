/*
 * Routes each click on its view to the IJK normal player activity's button handler, printing and
 * swallowing any exception the handler throws.
 */
package app.livetv.listeners;

import android.view.View;

import com.daldelor.shvilla.LiveTv.M3uTvBoxIjkNormalTvPlayerActivity;

public class M3uIjkNormalClickListener implements View.OnClickListener {
    public final M3uTvBoxIjkNormalTvPlayerActivity activity;
    public M3uIjkNormalClickListener(M3uTvBoxIjkNormalTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            activity.handleButtonClick();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
