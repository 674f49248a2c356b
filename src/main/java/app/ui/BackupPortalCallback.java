/*
 * Handles the backup config response during splash by putting the "portal" and "host" fields into
 * AppConfig and continuing with SplashActivity.autoLogin. If parsing fails, the splash activity's
 * retry count is reset and its retry runnable runs again after one second.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.daldelor.shvilla.SplashActivity;

import org.json.JSONObject;

public class BackupPortalCallback implements Response.Listener {

    public final SplashActivity splashActivity;

    public BackupPortalCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        try {
            Log.d("SplashActivity", "run: via backup...");
            JSONObject firebaseResponse = new JSONObject(body);

            AppConfig.serverUrl = firebaseResponse.getString("portal");
            AppConfig.streamBaseUrl = firebaseResponse.getString("host");
            SplashActivity.autoLogin(splashActivity);
        } catch (Exception e) {
            splashActivity.firebaseRetryCount = 0;
            // The Handler binds to the calling thread's looper, which is the main thread because
            // Volley delivers responses there.
            new Handler().postDelayed(splashActivity.firebaseRetryRunnable, 1000L);
            e.printStackTrace();
        }
    }
}
