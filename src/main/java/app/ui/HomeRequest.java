package app.ui;

import com.daldelor.shvilla.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters come from the activity's requestParams each time C() runs, not from construction.
 */
public class HomeRequest extends i1.k_2 {

        public final HomeActivity activity;

        public HomeRequest(HomeActivity activity, int method, String url,
                           h1.q_2.b_2 listener, h1.q_2.a_2 errorListener) {
            super(method, url, listener, errorListener);
            this.activity = activity;
        }

        @Override
        public Map<String, String> A() {
            return androidx.activity.result.d.p("Content-Type", "application/x-www-form-urlencoded");
        }

        @Override
        public Map<String, String> C() {
            // If requestParams is unset, this returns null rather than an empty map.
            if (activity.requestParams == null)
                return null;
            // Copies the entries, so later edits to requestParams don't change this map.
            HashMap<String, String> params = new HashMap<String, String>();
            for (String key : activity.requestParams.keySet())
                params.put(key, activity.requestParams.get(key));
            return params;
        }

}
