package app.ui;

import com.daldelor.shvilla.TvSeriesOneActivity;

import org.json.JSONObject;

public class TvSeriesBackgroundListener implements h1.q_2.b_2 {

        public final TvSeriesOneActivity activity;

        public TvSeriesBackgroundListener(TvSeriesOneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(Object obj) {
            String response = (String) obj;
            try {

                // A null response does nothing. Without a "back" key, the background stays as it
                // was.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("back")) {

                        // The URL in "back" is handed to a TvSeriesBackgroundTarget that writes to
                        // this listener's activity.
                        j1.c_2.f(activity).n(jsonObject.getString("back"))
                                .p(true)
                                .f(p1.k_2.a)
                                .w(new TvSeriesBackgroundTarget(TvSeriesBackgroundListener.this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
