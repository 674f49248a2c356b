package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.IjkTvSeriesPlayerActivity;

/**
 * Shows altControlsIndicator only while altControlsButton has focus.
 */
public class IjkTvSeriesAltControlsFocusListener implements View.OnFocusChangeListener {

    public final IjkTvSeriesPlayerActivity activity;

    public IjkTvSeriesAltControlsFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        ImageView imageView;
        int i;
        // Checks the button itself rather than the view argument, so the result is the same
        // whichever view fired the callback.
        if (this.activity.altControlsButton.isFocused()) {
            imageView = this.activity.altControlsIndicator;
            // 0 is View.VISIBLE. 4 is View.INVISIBLE, so the hidden indicator still keeps its
            // layout space.
            i = 0;
        } else {
            imageView = this.activity.altControlsIndicator;
            i = 4;
        }
        imageView.setVisibility(i);
    }
}
