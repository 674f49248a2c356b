package app.ui;

import com.daldelor.shvilla.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-encoded request whose body parameters are read from the activity's requestParams when asked
 * for, not when the request is built.
 */
public class MoviesOneRequest extends i1.k_2 {

    public final MoviesOneActivity activity;

    public MoviesOneRequest(MoviesOneActivity moviesOneActivity, int i, String str, h1.q_2.b_2 listener, h1.q_2.a_2 errorListener) {
        super(i, str, listener, errorListener);
        this.activity = moviesOneActivity;
    }

    @Override
    public Map<String, String> A() {
        return androidx.activity.result.d.p("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> C() {
        // Returning null means the request carries no parameters.
        if (this.activity.requestParams == null) {
            return null;
        }
        // The parameters are copied, so later edits to requestParams do not change the returned
        // map.
        HashMap hashMap = new HashMap();
        for (String str : this.activity.requestParams.keySet()) {
            hashMap.put(str, this.activity.requestParams.get(str));
        }
        return hashMap;
    }
}
