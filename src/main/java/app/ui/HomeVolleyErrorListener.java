package app.ui;

import android.util.Log;

import com.daldelor.shvilla.HomeActivity;

/**
 * Prints the error and logs a fixed message. The activity is neither kept nor updated.
 */
public class HomeVolleyErrorListener implements h1.q_2.a_2 {

    public HomeVolleyErrorListener(HomeActivity homeActivity) {

    }

    @Override
    public void a(h1.t_2 volleyError) {
        volleyError.printStackTrace();
        Log.d("HomeActivity", "onErrorResponse: fetchLogLatVolley");
    }

}
