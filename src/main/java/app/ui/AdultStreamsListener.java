/*
 * Parses the Volley answer as a JSON array of streams, rebuilds the activity's channel list from
 * it, and rebinds the list view to a fresh adapter focused on its first row.
 */
package app.ui;

import adapter.StreamListAdapter;

import com.android.volley.Response;
import com.daldelor.shvilla.AdultActivity;
import com.daldelor.shvilla.R;

import model.EpgHolder;

import org.json.JSONArray;

/**
 * Fills the channel list from the get_live_streams answer and sets the channel total.
 */
public class AdultStreamsListener implements Response.Listener {

    public final AdultActivity activity;

    public AdultStreamsListener(AdultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONArray jsonArray = new JSONArray((String) response);
            // An unparsable answer throws on the line above and leaves the old list; a bad entry
            // later leaves a partial list with the old total and adapter.
            activity.channels.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                activity.channels.add(EpgHolder.fromJson(jsonArray.getJSONObject(i)));
            }
            activity.channelTotal = activity.channels.size();
            activity.channelList.setAdapter(new StreamListAdapter(activity, R.layout.text_item49, activity.channels));
            activity.channelList.requestFocus();
            activity.channelList.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
