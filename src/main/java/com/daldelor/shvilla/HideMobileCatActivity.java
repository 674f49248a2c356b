/*
 * A phone screen listing series categories, where each row shows a lock icon when its key is
 * blocked in the "seriesptable" table of BlockedItemsStore and an allow icon otherwise. onCreate
 * and onRestart both call setRequestParams and queue a "get_series_categories" request, but with
 * different request and listener classes. showCategories copies categoryNames into allCategories
 * and sets a new adapter. Row clicks go to CategoryToggleListener, which is given this activity
 * and the same store.
 */
package com.daldelor.shvilla;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CategoryListCallback;
import app.ui.CategoryToggleListener;
import app.ui.HideMobileCatCategoryListener;
import app.ui.HideMobileCatErrorListener;
import app.ui.HideMobileCatRequest;
import app.ui.HideMobileCatReloadRequest;
import app.ui.HideMobileCatVolleyErrorListener;
import database.BlockedItemsStore;

/**
 * Manage categories on phones: one list of series categories, each with a lock or allow icon.
 */
public class HideMobileCatActivity extends AppCompatActivity {

    public ListView categoryList;
    public ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * The list the adapter shows. It is replaced by a fresh copy of categoryNames on every
     * showCategories call.
     */
    public ArrayList<String> allCategories = new ArrayList<>();
    /**
     * Blocked keys captured at the last showCategories call; rows read the store again instead of
     * using this.
     */
    public Vector hiddenCategories = new Vector();
    public HashMap<String, String> requestParams;
    public BlockedItemsStore blockedItemsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_mobile_cat);
        categoryList = findViewById(R.id.cat_list);
        blockedItemsStore = new BlockedItemsStore(this);
        categoryList.setOnItemClickListener(new CategoryToggleListener(this, blockedItemsStore));
        // The parameters must be in place before the request is queued, since the request is built
        // from this activity.
        setRequestParams();
        Volley.newRequestQueue(this).add(new HideMobileCatRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                new HideMobileCatCategoryListener(this), new HideMobileCatErrorListener(this)));
    }

    /** Coming back to the screen reloads the categories. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The parameters are rebuilt so the reload sends the current AppConfig login.
        setRequestParams();
        Volley.newRequestQueue(this).add(new HideMobileCatReloadRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                new CategoryListCallback(this), new HideMobileCatVolleyErrorListener(this)));
    }

    /**
     * Always asks for series categories, whichever request uses it.
     */
    public void setRequestParams() {
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_series_categories");
    }

    public static void showCategories(HideMobileCatActivity activity) {
        // Copying means later changes to categoryNames do not alter the rows until showCategories
        // runs again.
        activity.allCategories = new ArrayList<>(activity.categoryNames);
        activity.hiddenCategories = activity.blockedItemsStore.getBlocked("seriesptable");
        activity.categoryList.setAdapter(new ArrayAdapter<String>(activity, R.layout.hide_mobile_cat_item,
                R.id.cat_name, activity.allCategories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView icon = view.findViewById(R.id.cat_img);
                // The key is profileKey plus the row's name. Reading the store on every draw lets
                // a toggle show once the row is redrawn.
                boolean hidden = activity.blockedItemsStore.getBlocked("seriesptable").contains(AppConfig.profileKey + getItem(position));
                icon.setBackgroundResource(hidden ? R.drawable.lock_pic : R.drawable.allow_pic);
                // The description mirrors the icon, so the row's state can be read from the view
                // as well as seen.
                icon.setContentDescription(hidden ? "lockit" : "allowit");
                return view;
            }
        });
    }
}
