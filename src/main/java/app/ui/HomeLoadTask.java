package app.ui;

import com.daldelor.shvilla.HomeActivity;

/**
 * Started a few seconds after the home screen opens: runs the weather fetch on a worker thread,
 * which hands it to the UI thread (HomeActivity.UiThreadRunnable, HomeWorkRunner).
 */
public class HomeLoadTask implements Runnable {
    public final HomeActivity activity;

    public HomeLoadTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.workerThread = new Thread(activity.new UiThreadRunnable());
        activity.workerThread.start();
    }
}
