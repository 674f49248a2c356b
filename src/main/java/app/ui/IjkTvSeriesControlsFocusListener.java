package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.daldelor.shvilla.IjkTvSeriesPlayerActivity;

/**
 * Shows controlsIndicator only while controlsButton has focus.
 */
public class IjkTvSeriesControlsFocusListener implements View.OnFocusChangeListener {

    public final IjkTvSeriesPlayerActivity activity;

    public IjkTvSeriesControlsFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        ImageView imageView;
        int i;
        // Checks the button itself rather than the view argument, so the result is the same
        // whichever view fired the callback.
        if (this.activity.controlsButton.isFocused()) {
            imageView = this.activity.controlsIndicator;
            // 0 is View.VISIBLE. 4 is View.INVISIBLE, so the hidden indicator still keeps its
            // layout space.
            i = 0;
        } else {
            imageView = this.activity.controlsIndicator;
            i = 4;
        }
        imageView.setVisibility(i);
    }
}
