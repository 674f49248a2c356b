package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.IjkTvSeriesPlayerActivity;

/**
 * Shows forwardFocusIcon only while forwardButton has focus.
 */
public class IjkTvSeriesForwardFocusListener implements View.OnFocusChangeListener {

    public final IjkTvSeriesPlayerActivity activity;

    public IjkTvSeriesForwardFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView;
        int visibility;
        // Checks the button itself rather than the view argument, so the result is the same
        // whichever view fired the callback.
        if (this.activity.forwardButton.isFocused()) {
            imageView = this.activity.forwardFocusIcon;
            // View.INVISIBLE, not View.GONE, so the hidden indicator still keeps its layout space.
            visibility = View.VISIBLE;
        } else {
            imageView = this.activity.forwardFocusIcon;
            visibility = View.INVISIBLE;
        }
        imageView.setVisibility(visibility);
    }
}
