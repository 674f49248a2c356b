/*
 * Handles the public IP reply for SplashActivity. It stores the trimmed text as publicIp and
 * builds deviceInfo as one comma-joined string that includes it.
 */
package app.ui;

import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.daldelor.shvilla.SplashActivity;

public class SplashPublicIpListener implements Response.Listener {

        public final SplashActivity activity;

        public SplashPublicIpListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Object result) {
            String response = (String) result;
            try {
                activity.publicIp = response.trim();
                // The fields appear in this order: model, brand, the os.version property, SDK
                // level, AppConfig.extraDeviceInfo, public IP, and then the activity's IPv4 and
                // IPv6 addresses. publicIp is assigned first so that it is already set here.
                activity.deviceInfo = Build.MODEL + "," + Build.BRAND + "," +
                        System.getProperty("os.version") + "," + Build.VERSION.SDK_INT + "," +
                        AppConfig.extraDeviceInfo + "," + activity.publicIp + "," +
                        activity.getIpv4Address() + "," + activity.getIpv6Address();

                Log.d("SplashActivity", "fetchPublicIpFromSourceOneVolley: " + activity.deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
