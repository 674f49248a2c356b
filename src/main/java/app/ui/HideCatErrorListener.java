package app.ui;

import com.daldelor.shvilla.HideCatActivity;

/**
 * When the request fails, prints the error and dismisses the loading indicator so it does not stay
 * on screen.
 */
public class HideCatErrorListener implements h1.q_2.a_2 {

    public final HideCatActivity activity;

    public HideCatErrorListener(HideCatActivity hideCatActivity) {
        this.activity = hideCatActivity;
    }

    @Override
    public void a(h1.t_2 volleyError) {
        volleyError.printStackTrace();
        this.activity.dismissLoading();
    }
}
