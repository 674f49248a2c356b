/*
 * Fills the activity's epgList from a JSON array of stream objects and wraps it in a new
 * StreamListAdapter shown in listView. It then focuses the list and moves the selection to the
 * first row. When at least one item was read, it also marks index 0 as selected and passes that
 * item to selectItem.
 */
package app.ui;

import adapter.StreamListAdapter;

import com.android.volley.Response;
import com.daldelor.shvilla.AdultsMobileActivity;
import com.daldelor.shvilla.R;

import java.util.Vector;

import model.EpgHolder;

import org.json.JSONArray;

public class AdultsStreamsListener implements Response.Listener {

    public final AdultsMobileActivity activity;

    public AdultsStreamsListener(AdultsMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        try {
            // The list is cleared first, so a parse error partway through leaves only the items
            // read so far and keeps the old adapter, which is then told of the change.
            this.activity.epgList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                this.activity.epgList.add(EpgHolder.fromJson(jsonArray.getJSONObject(i)));
            }
            // Each successful response builds a fresh adapter over the same epgList instance,
            // replacing any earlier one.
            this.activity.adapter = new StreamListAdapter(this.activity, R.layout.text_item49, this.activity.epgList);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.requestFocus();
            this.activity.listView.setSelection(0);
            Vector<EpgHolder> epgItems = this.activity.epgList;
            // With an empty array the list still gets its adapter, but selectedIndex keeps its old
            // value and selectItem is not called.
            if (epgItems != null && !epgItems.isEmpty()) {
                this.activity.selectedIndex = 0;
                this.activity.selectItem(this.activity.epgList.get(0));
            }
        } catch (Exception e) {
            // The adapter is null if no earlier response ever reached the adapter step, so the
            // notify is skipped.
            if (this.activity.adapter != null) this.activity.adapter.notifyDataSetChanged();
            e.printStackTrace();
        }
    }
}
