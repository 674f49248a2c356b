package app.ui;

import com.daldelor.shvilla.AdultsMobileActivity;

import java.util.Objects;

/**
 * Error listener that only reports the error under the "mylog" tag. The activity is not changed.
 */
public class AdultsVolleyErrorListener implements h1.q_2.a_2 {

    public final AdultsMobileActivity activity;

    public AdultsVolleyErrorListener(AdultsMobileActivity adultsMobileActivity) {
        this.activity = adultsMobileActivity;
    }

    @Override
    public void a(h1.t_2 volleyError) {
        AdultsMobileActivity adultsMobileActivity = this.activity;
        // Throws NullPointerException if this listener was built with a null activity.
        Objects.requireNonNull(adultsMobileActivity);
        androidx.activity.e_2.m(volleyError, new StringBuilder().append("Volley error : "), "mylog");
    }
}
