/*
 * Volley string request that sends the activity's requestParams as form fields and declares a
 * form-urlencoded Content-Type header. The activity is kept so that its parameter map is read when
 * Volley builds the body, not when the request is created.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.shvilla.AdultsMobileActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

public class AdultsRequest extends StringRequest {
    public final AdultsMobileActivity activity;

    public AdultsRequest(AdultsMobileActivity activity, int method, String url, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(method, url, successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        return MapHelper.singleEntry("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {

        // Returning null means Volley sends no form body at all.
        if (activity.requestParams == null) {
            return null;
        }
        // Entries are copied into a new map, so later changes to requestParams do not alter the
        // map returned here.
        Map<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet())
            params.put(key, activity.requestParams.get(key));

        return params;
    }
}
