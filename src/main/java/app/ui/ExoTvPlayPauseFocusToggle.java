/*
 * Focus listener for the TV series player that shows the play/pause button's focus icon while that
 * button holds focus and hides it otherwise.
 */
package app.ui;

import android.view.View;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

public class ExoTvPlayPauseFocusToggle implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;
    public ExoTvPlayPauseFocusToggle(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // The result follows playPauseButton.isFocused() when the callback runs, whatever view
        // fired it; INVISIBLE keeps the icon's layout space.
        if(activity.playPauseButton.isFocused()) {
            activity.playPauseFocusIcon.setVisibility(View.VISIBLE);
        }
        else{
            activity.playPauseFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
