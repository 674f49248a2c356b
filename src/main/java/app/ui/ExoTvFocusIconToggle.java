package app.ui;

import android.view.View;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

/**
 * Shows the first focus icon only while the first focus view holds focus, whatever view fired the
 * event.
 */
public class ExoTvFocusIconToggle implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;
    public ExoTvFocusIconToggle(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if(activity.firstFocusView.isFocused()) {
            activity.firstFocusIcon.setVisibility(View.VISIBLE);
        }
        else{
            activity.firstFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
