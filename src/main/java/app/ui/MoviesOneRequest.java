/*
 * A Volley string request for the movies screen that posts the activity's requestParams as form
 * fields. The map is copied when Volley asks for params, so its contents at send time are what the
 * server receives.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.shvilla.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

public class MoviesOneRequest extends StringRequest {

    public final MoviesOneActivity activity;

    public MoviesOneRequest(MoviesOneActivity moviesOneActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = moviesOneActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        return MapHelper.singleEntry("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // With no params map, getParams returns null and Volley sends the request without a form
        // body.
        if (this.activity.requestParams == null) {
            return null;
        }
        // Building a new map keeps the map handed to Volley apart from the activity's map.
        HashMap params = new HashMap();
        for (String key : this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
