package app.ui;

import adapter.StreamListAdapter;

import com.android.volley.Response;
import com.daldelor.shvilla.AdultsMobileActivity;
import com.daldelor.shvilla.R;

import java.util.Vector;

import model.EpgHolder;

import org.json.JSONArray;

/**
 * Fills epgList from the JSON array, installs a new adapter on the list view and selects the first
 * item.
 */
public class AdultsCategoriesResponseListener implements Response.Listener {

    public final AdultsMobileActivity activity;

    public AdultsCategoriesResponseListener(AdultsMobileActivity adultsMobileActivity) {
        this.activity = adultsMobileActivity;
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String) obj;
        try {
            // The list is cleared first, so a parse error partway through leaves only the items
            // read so far and keeps the old adapter, which is then told of the change.
            this.activity.epgList.clear();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                this.activity.epgList.add(EpgHolder.fromJson(jsonArray.getJSONObject(i)));
            }
            AdultsMobileActivity adultsMobileActivity = this.activity;
            // A new adapter is built on every response, bound to the same epgList instance.
            adultsMobileActivity.adapter = new StreamListAdapter(adultsMobileActivity, R.layout.text_item49, adultsMobileActivity.epgList);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.requestFocus();
            this.activity.listView.setSelection(0);
            Vector<EpgHolder> epgItems = this.activity.epgList;
            // With an empty response nothing is selected, and selectedIndex keeps its old value.
            if (epgItems != null && !epgItems.isEmpty()) {
                AdultsMobileActivity adultsMobileActivity2 = this.activity;
                adultsMobileActivity2.selectedIndex = 0;
                adultsMobileActivity2.selectItem(adultsMobileActivity2.epgList.get(0));
            }
        } catch (Exception e) {
            if (this.activity.adapter != null) this.activity.adapter.notifyDataSetChanged();
            e.printStackTrace();
        }
    }
}
