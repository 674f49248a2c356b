/*
 * Volley string request for MoviesMobileActivity that sends the activity's requestParams as
 * form-encoded fields.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.shvilla.MoviesMobileActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

/**
 * Parameters are read from the activity's requestParams at the moment getParams() runs, not at
 * construction.
 */
public class MoviesMobileRequest extends StringRequest {

        public final MoviesMobileActivity activity;

        public MoviesMobileRequest(MoviesMobileActivity activity, int method, String url,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.activity = activity;
        }


        @Override
        public Map<String, String> getHeaders() {
            // The form-encoded Content-Type matches the flat string map that getParams returns.
            return MapHelper.singleEntry("Content-Type", "application/x-www-form-urlencoded");
        }

        @Override
        public Map<String, String> getParams() {
            // With no parameter map on the activity, null is returned and Volley attaches no form
            // body.
            if (activity.requestParams == null)
                return null;
            HashMap<String, String> params = new HashMap<String, String>();
            // Copies each entry into a new HashMap, so the returned map keeps this moment's values
            // even if requestParams is changed later. An empty source gives an empty map.
            for (String key : activity.requestParams.keySet())
                params.put(key, activity.requestParams.get(key));
            return params;
        }

}
