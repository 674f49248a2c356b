package app.ui;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;

/**
 * The live streams for the TV-box screens: ChannelSaveTask saves them per category, then opens the
 * live player.
 */
public class LiveStreamsSuccessListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public LiveStreamsSuccessListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.new ChannelSaveTask().execute(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
