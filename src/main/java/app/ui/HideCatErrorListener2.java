package app.ui;

import com.daldelor.shvilla.HideCatActivity;

public class HideCatErrorListener2 implements h1.q_2.a_2 {
    public final HideCatActivity activity;

    public HideCatErrorListener2(HideCatActivity activity) {
        this.activity = activity;
    }

    /**
     * On any request error, prints the stack trace and hides the progress indicator.
     */
    @Override
    public void a(h1.t_2 error) {
        error.printStackTrace();
        activity.hideProgress();
    }
}
