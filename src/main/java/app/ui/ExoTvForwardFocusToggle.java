/*
 * Focus listener for the TV series player that shows the forward button's focus icon while that
 * button holds focus and hides it otherwise.
 */
package app.ui;

import android.view.View;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

public class ExoTvForwardFocusToggle implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;
    public ExoTvForwardFocusToggle(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // The result follows forwardButton.isFocused() when the callback runs, whatever view fired
        // it; INVISIBLE keeps the icon's layout space.
        if(activity.forwardButton.isFocused()) {
            activity.forwardFocusIcon.setVisibility(View.VISIBLE);
        }
        else{
            activity.forwardFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
