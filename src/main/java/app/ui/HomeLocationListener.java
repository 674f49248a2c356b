package app.ui;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;

import org.json.JSONObject;

/**
 * Receives the ip-api.com lookup of the public IP and keeps its position, which fetchWeather reads.
 */
public class HomeLocationListener implements Response.Listener<JSONObject> {
    public final HomeActivity activity;

    public HomeLocationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            AppConfig.latitude = response.getString("lat");
            AppConfig.longitude = response.getString("lon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
