/*
 * Parses a Volley string response for the home screen as JSON and, when it has a "back" field, has
 * Glide load that URL into a HomeBackgroundTarget built with this listener. Malformed JSON is
 * caught and printed.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldelor.shvilla.HomeActivity;

import org.json.JSONObject;

public class HomeBackgroundListener implements com.android.volley.Response.Listener {

        public final HomeActivity activity;

        public HomeBackgroundListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Object result) {
            // The raw Listener type delivers the result as Object, so the cast expects a string
            // request and runs before the try.
            String response = (String) result;
            try {

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Without a "back" key, nothing is loaded.
                    if (jsonObject.has("back")) {

                        // The URL in "back" is handed to a HomeBackgroundTarget that writes to
                        // this listener's activity.
                        Glide.with(activity).load(jsonObject.getString("back"))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new HomeBackgroundTarget(HomeBackgroundListener.this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
