package app.ui;

import com.android.volley.Response;

import com.daldelor.shvilla.HideMobileCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListCallback implements Response.Listener {

    public final HideMobileCatActivity activity;

    public CategoryListCallback(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String array = (String) response;

        try {

            activity.categoryNames.clear();
            JSONArray m_jArry = new JSONArray(array);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                activity.categoryNames.add(jo_inside.getString("category_name"));
            }

            HideMobileCatActivity.showCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
