package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

/**
 * Shows focusIndicator only while focusButton has focus.
 */
public class ExoTvSeriesFocusListener implements View.OnFocusChangeListener {

    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesFocusListener(ExoTvSeriesPlayerActivity exoTvSeriesPlayerActivity) {
        this.activity = exoTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        ImageView imageView;
        int i;
        // Checks the button itself rather than the view argument, so the result is the same
        // whichever view fired the callback.
        if (this.activity.focusButton.isFocused()) {
            imageView = this.activity.focusIndicator;
            // 0 is View.VISIBLE. 4 is View.INVISIBLE, so the hidden indicator still keeps its
            // layout space.
            i = 0;
        } else {
            imageView = this.activity.focusIndicator;
            i = 4;
        }
        imageView.setVisibility(i);
    }
}
