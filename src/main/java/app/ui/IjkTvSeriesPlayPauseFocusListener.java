/*
 * A focus listener for the IJK series player's play/pause control that switches its focus
 * indicator between visible and invisible on every focus change.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.IjkTvSeriesPlayerActivity;

/**
 * Shows playPauseFocusIcon only while playPauseButton has focus.
 */
public class IjkTvSeriesPlayPauseFocusListener implements View.OnFocusChangeListener {

    public final IjkTvSeriesPlayerActivity activity;

    public IjkTvSeriesPlayPauseFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView;
        int visibility;
        // The decision comes from playPauseButton.isFocused() at call time. The view and hasFocus
        // arguments are never read.
        if (this.activity.playPauseButton.isFocused()) {
            imageView = this.activity.playPauseFocusIcon;
            // View.INVISIBLE, not View.GONE, so the hidden indicator still keeps its layout space.
            visibility = View.VISIBLE;
        } else {
            imageView = this.activity.playPauseFocusIcon;
            visibility = View.INVISIBLE;
        }
        imageView.setVisibility(visibility);
    }
}
