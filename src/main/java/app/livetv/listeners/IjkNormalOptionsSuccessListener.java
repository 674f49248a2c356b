/*
 * Volley success callback for the Ijk normal player screen that parses the options JSON and shows
 * its "a3" string in the activity's infoText.
 */
package app.livetv.listeners;

import android.view.View;

import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;

import org.json.JSONObject;

import com.android.volley.Response;

public class IjkNormalOptionsSuccessListener implements Response.Listener {

    public final TvBoxIjkNormalTvPlayerActivity activity;

    public IjkNormalOptionsSuccessListener(TvBoxIjkNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String optionsResponse = (String) response;
        try {
            // A response that arrives after the screen has stopped is dropped.
            if (!activity.stopped) {
                JSONObject options = new JSONObject(optionsResponse);
                if (options.has("a3")) {
                    activity.infoText.setText(options.getString("a3"));
                }
                // The view is made visible even when "a3" is absent, keeping its previous text;
                // invalid JSON throws before this line and leaves the view unchanged.
                activity.infoText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
