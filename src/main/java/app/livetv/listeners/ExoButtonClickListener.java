/*
 * Forwards every click on the view it is attached to into the player activity's button handler,
 * then prints and swallows any exception that handler throws.
 */
package app.livetv.listeners;

import android.view.View;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;

public class ExoButtonClickListener implements View.OnClickListener {
    public final M3uTvBoxExoTvPlayerActivity activity;
    public ExoButtonClickListener(M3uTvBoxExoTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            activity.handleButtonClick();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
