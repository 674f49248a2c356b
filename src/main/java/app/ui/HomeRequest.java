/*
 * Volley string request for HomeActivity whose form-encoded fields come from the activity's
 * requestParams map.
 */
package app.ui;

import com.daldelor.shvilla.HomeActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

/**
 * Parameters come from the activity's requestParams each time getParams() runs, not from construction.
 */
public class HomeRequest extends com.android.volley.toolbox.StringRequest {

        public final HomeActivity activity;

        public HomeRequest(HomeActivity activity, int method, String url,
                           com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.activity = activity;
        }

        @Override
        public Map<String, String> getHeaders() {
            // Marks the body as form-encoded, which matches the key-value pairs that getParams
            // supplies.
            return MapHelper.singleEntry("Content-Type", "application/x-www-form-urlencoded");
        }

        @Override
        public Map<String, String> getParams() {
            // A null requestParams gives null, so Volley sends the request without form fields.
            if (activity.requestParams == null)
                return null;
            HashMap<String, String> params = new HashMap<String, String>();
            // Copies into a new HashMap, so the returned map does not change if the activity map
            // is edited afterwards.
            for (String key : activity.requestParams.keySet())
                params.put(key, activity.requestParams.get(key));
            return params;
        }

}
