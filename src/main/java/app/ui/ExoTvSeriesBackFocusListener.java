package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

/**
 * Shows backFocusIcon only while backButton has focus.
 */
public class ExoTvSeriesBackFocusListener implements View.OnFocusChangeListener {

    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesBackFocusListener(ExoTvSeriesPlayerActivity exoTvSeriesPlayerActivity) {
        this.activity = exoTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView;
        int visibility;
        // Checks the button itself rather than the view argument, so the result is the same
        // whichever view fired the callback.
        if (this.activity.backButton.isFocused()) {
            imageView = this.activity.backFocusIcon;
            // View.INVISIBLE, not View.GONE, so the hidden indicator still keeps its layout space.
            visibility = View.VISIBLE;
        } else {
            imageView = this.activity.backFocusIcon;
            visibility = View.INVISIBLE;
        }
        imageView.setVisibility(visibility);
    }
}
