package app.ui;

import com.daldelor.shvilla.HideCatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-encoded request whose body fields come from the activity's requestParams when the request
 * asks for them.
 */
public class HideCatRequest extends i1.k_2 {
    public final HideCatActivity activity;

    public HideCatRequest(HideCatActivity activity, int method, String url, h1.q_2.b_2 successListener, h1.q_2.a_2 errorListener) {
        super(method, url, successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> A() {
        return androidx.activity.result.d.p("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> C() {

        // A null requestParams yields no body fields; otherwise each call returns a fresh copy of
        // its entries.
        if (activity.requestParams == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet())
            params.put(key, activity.requestParams.get(key));

        return params;
    }
}
