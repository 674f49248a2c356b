package app.ui;

import com.daldelor.shvilla.MoviesOneActivity;

import h1.q_2;
import i1.k_2;

import java.util.HashMap;
import java.util.Map;

public class MoviesRequest extends k_2 {
    private final MoviesOneActivity activity;

    public MoviesRequest(MoviesOneActivity activity, int method, String url, q_2.b_2 listener, q_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> C() {
        // A null return means no body parameters. Otherwise the activity's entries are copied into
        // a new map, so later changes there aren't seen.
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
        // Declares a form URL-encoded body for those parameters.
        return androidx.activity.result.d.p("Content-Type", "application/x-www-form-urlencoded");
    }
}
