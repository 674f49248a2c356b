package app.ui;

import android.view.View;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

/**
 * Shows the third focus icon only while the third focus view holds focus, whatever view fired the
 * event.
 */
public class ExoTvFocusIconToggleC implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;
    public ExoTvFocusIconToggleC(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if(activity.thirdFocusView.isFocused()) {
            activity.thirdFocusIcon.setVisibility(View.VISIBLE);
        }
        else{
            activity.thirdFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
