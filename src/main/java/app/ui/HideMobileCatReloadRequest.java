/*
 * Volley string request for HideMobileCatActivity that posts the activity's requestParams map as
 * form-encoded fields. Volley calls getHeaders and getParams when it builds the request.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.daldelor.shvilla.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

/**
 * Parameters are taken from the activity's requestParams each time getParams() runs, not fixed at
 * construction.
 */
public class HideMobileCatReloadRequest extends StringRequest {

        public final HideMobileCatActivity activity;

        public HideMobileCatReloadRequest(HideMobileCatActivity activity, int method, String url,
                                       Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.activity = activity;
        }

        @Override
        public Map<String, String> getHeaders() {
            // Declares the body as form-encoded, which matches the key-value map that getParams
            // returns.
            return MapHelper.singleEntry("Content-Type", "application/x-www-form-urlencoded");
        }

        @Override
        public Map<String, String> getParams() {
            // A null map yields null params, and Volley then sends no form body.
            if (activity.requestParams == null)
                return null;
            HashMap<String, String> params = new HashMap<String, String>();
            // Copies the entries into a new HashMap, so changes made to requestParams after this
            // call do not alter what is sent. An empty source gives an empty map.
            for (String key : activity.requestParams.keySet())
                params.put(key, activity.requestParams.get(key));
            return params;
        }

    }
