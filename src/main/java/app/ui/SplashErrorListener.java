package app.ui;

import android.os.Handler;

import com.daldelor.shvilla.SplashActivity;

import h1.q_2;
import h1.t_2;

public class SplashErrorListener implements q_2.a_2 {
    private final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(t_2 error) {
        // Restarts the retry count at zero and reruns the retry runnable once after 1000 ms on
        // this thread's looper.
        activity.firebaseRetryCount = 0;
        new Handler().postDelayed(activity.firebaseRetryRunnable, 1000L);
    }
}
