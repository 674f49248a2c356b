/*
 * Volley string request for the single-series screen. It posts form-encoded fields copied from the
 * activity's requestParams map when Volley asks for them, so entries changed before sending are
 * the ones posted.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.shvilla.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

public class TvSeriesOneRequest extends StringRequest {
    public final TvSeriesOneActivity activity;

    public TvSeriesOneRequest(TvSeriesOneActivity activity, int method, String url, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(method, url, successListener, errorListener);
        this.activity = activity;
    }


    @Override
    public Map<String, String> getHeaders() {
        return MapHelper.singleEntry("Content-Type","application/x-www-form-urlencoded");

    }

    @Override
    public Map<String, String> getParams() {
        // A null map yields null, and Volley then sends no body.
        if (this.activity.requestParams == null) {
            return null;
        }

        // The fields are copied into a new HashMap at call time.
        Map<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet()) {
            params.put(key, activity.requestParams.get(key));
        }
        return params;
    }
}
