/*
 * Runnable that calls the home activity's fetchWeather and catches any exception, logging its
 * localized message at debug level so the exception does not leave run().
 */
package app.ui;

import android.util.Log;

import com.daldelor.shvilla.HomeActivity;

public class HomeWorkRunner implements Runnable {
    public final HomeActivity activity;

    public HomeWorkRunner(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.fetchWeather();
        } catch (Exception e) {
            Log.d("Tomas",
                    new StringBuilder("Exception in dowork").append(e.getLocalizedMessage()).toString());
        }

    }
}
