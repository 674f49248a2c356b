package app.ui;

import com.daldelor.shvilla.AdultActivity;

import h1.q_2;
import i1.k_2;

import java.util.HashMap;
import java.util.Map;

public class AdultRequest extends k_2 {
    private final AdultActivity activity;

    public AdultRequest(AdultActivity activity, int method, String url, q_2.b_2 listener, q_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> C() {
        // Without activity parameters this returns null. Otherwise it returns a fresh copy, so
        // later edits to the activity map don't change it.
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
    public Map<String, String> A() {
        // Form URL-encoded body, matching the parameter map above.
        return androidx.activity.result.d.p("Content-Type", "application/x-www-form-urlencoded");
    }
}
