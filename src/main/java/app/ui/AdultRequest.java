/*
 * Volley string request whose form body comes from the activity's requestParams map and whose only
 * header declares that body as URL-encoded form data.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.shvilla.AdultActivity;

import java.util.HashMap;
import java.util.Map;
import app.core.MapHelper;

public class AdultRequest extends StringRequest {
    private final AdultActivity activity;

    public AdultRequest(AdultActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
