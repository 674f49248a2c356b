package app.ui;

import android.view.View;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

/**
 * Shows the second focus icon only while the second focus view holds focus, whatever view fired
 * the event.
 */
public class ExoTvFocusIconToggleB implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;
    public ExoTvFocusIconToggleB(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if(activity.secondFocusView.isFocused()) {
            activity.secondFocusIcon.setVisibility(View.VISIBLE);
        }
        else{
            activity.secondFocusIcon.setVisibility(View.INVISIBLE);
        }
    }
}
