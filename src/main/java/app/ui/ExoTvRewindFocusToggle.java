/*
 * Focus listener for the TV series player that shows the rewind button's focus icon while that
 * button holds focus and hides it otherwise.
 */
package app.ui;

import android.view.View;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

public class ExoTvRewindFocusToggle implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;
    public ExoTvRewindFocusToggle(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // The result follows rewindButton.isFocused() when the callback runs, whatever view fired
        // it; INVISIBLE keeps the icon's layout space.
        if(activity.rewindButton.isFocused()) {
            activity.rewindFocusIcon.setVisibility(View.VISIBLE);
        }
        else{
            activity.rewindFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
