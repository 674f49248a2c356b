package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.IjkTvSeriesPlayerActivity;

/**
 * Shows rewindFocusIcon only while rewindButton has focus.
 */
public class IjkTvSeriesRewindFocusListener implements View.OnFocusChangeListener {

    public final IjkTvSeriesPlayerActivity activity;

    public IjkTvSeriesRewindFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView;
        int visibility;
        // Checks the button itself rather than the view argument, so the result is the same
        // whichever view fired the callback.
        if (this.activity.rewindButton.isFocused()) {
            imageView = this.activity.rewindFocusIcon;
            // View.INVISIBLE, not View.GONE, so the hidden indicator still keeps its layout space.
            visibility = View.VISIBLE;
        } else {
            imageView = this.activity.rewindFocusIcon;
            visibility = View.INVISIBLE;
        }
        imageView.setVisibility(visibility);
    }
}
