/*
 * Volley string request for the movies screen that reads its form parameters from the activity's
 * requestParams map each time Volley asks for them, and sends a URL-encoded form content-type
 * header.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.shvilla.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

public class MoviesRequest extends StringRequest {
    private final MoviesOneActivity activity;

    public MoviesRequest(MoviesOneActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        if (activity.requestParams == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet()) {
            params.put(key, activity.requestParams.get(key));
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return MapHelper.singleEntry("Content-Type", "application/x-www-form-urlencoded");
    }
}
