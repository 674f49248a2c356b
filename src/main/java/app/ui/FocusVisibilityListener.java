package app.ui;

import android.view.View;

import com.daldelor.shvilla.IjkTvSeriesPlayerActivity;

public class FocusVisibilityListener implements View.OnFocusChangeListener {
    private final IjkTvSeriesPlayerActivity activity;

    public FocusVisibilityListener(IjkTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Checks playPauseButton rather than the view passed in, so the indicator follows that one
        // view whichever view fires.
        if (activity.playPauseButton.isFocused()) {
            activity.playPauseFocusIcon.setVisibility(View.VISIBLE);
        } else {
            activity.playPauseFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
