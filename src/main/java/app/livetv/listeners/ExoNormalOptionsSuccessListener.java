/*
 * Takes the options reply on Volley's callback, reads it as a JSON object and updates one view of
 * the activity.
 */
package app.livetv.listeners;

import android.view.View;

import com.android.volley.Response;
import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;

import org.json.JSONObject;

/**
 * Shows the "a3" text of the options response in currentOptionText while the player runs.
 */
public class ExoNormalOptionsSuccessListener implements Response.Listener {

    public final TvBoxExoNormalTvPlayerActivity activity;

    public ExoNormalOptionsSuccessListener(TvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try, so a non-String response throws instead of being printed.
        String optionsResponse = (String) response;
        try {
            // Responses arriving after the activity stops leave the views untouched.
            if (!activity.stopped) {
                JSONObject options = new JSONObject(optionsResponse);
                if (options.has("a3")) {
                    activity.currentOptionText.setText(options.getString("a3"));
                }
                // Made visible even when "a3" is missing, keeping the text the view already held.
                activity.currentOptionText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Malformed JSON ends here, before the view is shown.
            e.printStackTrace();
        }
    }
}
