/*
 * When a splash-screen request fails, resets the activity's retry counter to zero and runs its
 * retry runnable one second later on the calling thread's Looper.
 */
package app.ui;

import android.os.Handler;

import com.daldelor.shvilla.SplashActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SplashErrorListener implements Response.ErrorListener {
    private final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.firebaseRetryCount = 0;
        new Handler().postDelayed(activity.firebaseRetryRunnable, 1000L);
    }
}
