/*
 * Lets the user choose which movie and series categories stay visible, storing hidden ones in
 * BlockedItemsStore under the tables "movieptable" and "seriesptable", keyed by
 * AppConfig.profileKey plus the category name. onCreate shows a progress dialog and queues a
 * "get_vod_categories" request. showCategories uses listIndex to pick which list to fill. On its
 * first run it switches listIndex to 1 and queues "get_series_categories", so the movie list is
 * filled first and the series list second. Each "all" box runs setAll over the rows of its own
 * list.
 */
package com.daldelor.shvilla;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.HideCatCategoriesListener;
import app.ui.HideCatErrorListener;
import app.ui.HideCatSeriesErrorListener;
import app.ui.HideCatRequest;
import app.ui.HideCatResponseListener;
import app.ui.MovieCategoryClickListener;
import app.ui.SeriesCategoryClickListener;
import database.BlockedItemsStore;

/**
 * Manage categories on TV and tablet: the movie categories, then the series categories, each row a
 * check box that is ticked while the category is shown.
 */
public class HideCatActivity extends AppCompatActivity {

    public static int statusFlag;
    public static int initFlag;

    /** 0 while the movie categories load, 1 once they are shown and the series categories load. */
    public int listIndex = 0;
    public CheckBox movieAllCheckBox;
    public CheckBox seriesAllCheckBox;
    public ListView movieList;
    public ListView seriesList;
    /**
     * Names from the latest category response. showCategories copies it, so later changes to this
     * list do not reach a list already shown.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Replaced on every loadCategories call. It holds the login and the action of the request
     * being queued.
     */
    public HashMap<String, String> requestParams;
    public BlockedItemsStore blockedItemsStore;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_cat);
        movieAllCheckBox = findViewById(R.id.movie_all_checkbox);
        seriesAllCheckBox = findViewById(R.id.series_all_checkbox);
        movieList = findViewById(R.id.movie_cat_list);
        seriesList = findViewById(R.id.series_cat_list);
        blockedItemsStore = new BlockedItemsStore(this);
        movieList.setOnItemClickListener(new MovieCategoryClickListener(this, blockedItemsStore));
        seriesList.setOnItemClickListener(new SeriesCategoryClickListener(this, blockedItemsStore));
        // A CheckBox toggles before its click listener runs, so setAll reads the box's new state.
        movieAllCheckBox.setOnClickListener(v -> setAll(movieList, movieAllCheckBox, "movieptable"));
        seriesAllCheckBox.setOnClickListener(v -> setAll(seriesList, seriesAllCheckBox, "seriesptable"));
        try {
            // The dialog stays up until dismissLoading is called; it is created before the request
            // so a fast response finds it already set.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            // listIndex is still 0 here, so this response fills the movie list.
            loadCategories("get_vod_categories", new HideCatRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                    new HideCatCategoriesListener(this), new HideCatErrorListener(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters are set before the request is queued because Volley builds the request body
     * only when it sends it. Each call creates a new request queue.
     */
    public void loadCategories(String action, HideCatRequest request) {
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", action);
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Checking isShowing makes a repeated call, or a call after the dialog has closed, do nothing.
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows categoryNames in the movie list first, then in the series list, with blocked ones unticked. */
    public static void showCategories(HideCatActivity activity) {
        // listIndex 0 selects the movie table, list and all box; any other value selects the
        // series ones.
        String table = activity.listIndex == 0 ? "movieptable" : "seriesptable";
        ListView list = activity.listIndex == 0 ? activity.movieList : activity.seriesList;
        CheckBox allBox = activity.listIndex == 0 ? activity.movieAllCheckBox : activity.seriesAllCheckBox;
        // This snapshot is used only for the all box below; rows read the store again when drawn.
        Vector blocked = activity.blockedItemsStore.getBlocked(table);
        // The adapter gets its own copy, so refilling categoryNames for the series request leaves
        // the movie rows unchanged.
        ArrayList<String> names = new ArrayList<>(activity.categoryNames);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.hide_cat_item, R.id.cat_checkbox, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row re-reads the blocked list, so changes made by the click listeners or by
                // setAll show up once the row is redrawn. A row is ticked when profileKey plus its
                // name is not blocked.
                View view = super.getView(position, convertView, parent);
                ((CheckBox) view.findViewById(R.id.cat_checkbox))
                        .setChecked(!activity.blockedItemsStore.getBlocked(table).contains(AppConfig.profileKey + names.get(position)));
                return view;
            }
        });
        // The all box is ticked only if no name is blocked. For names [A, B] with B blocked, the
        // result is false. With no names the loop never runs and the box is ticked.
        boolean noneBlocked = true;
        for (String name : names) {
            noneBlocked &= !blocked.contains(AppConfig.profileKey + name);
        }
        allBox.setChecked(noneBlocked);
        // Only the first call moves on to the series request; later calls, with listIndex 1,
        // refill the series list and stop.
        if (activity.listIndex == 0) {
            activity.listIndex = 1;
            activity.loadCategories("get_series_categories", new HideCatRequest(activity, Request.Method.POST,
                    AppConfig.serverUrl + AppConfig.apiPath, new HideCatResponseListener(activity),
                    new HideCatSeriesErrorListener(activity)));
        }
    }

    /** The "all" box: ticked shows every category of its list, unticked blocks them all. */
    public void setAll(ListView list, CheckBox allBox, String table) {
        ArrayAdapter<?> adapter = (ArrayAdapter<?>) list.getAdapter();
        // Before a list has been loaded it has no adapter, and the box click changes nothing.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            String key = AppConfig.profileKey + adapter.getItem(i);
            // Ticked unblocks every row's key in the table; unticked blocks every one. Keys
            // already in the wanted state are passed to the store again.
            if (allBox.isChecked()) {
                blockedItemsStore.unblockItem(key, table);
            } else {
                blockedItemsStore.blockItem(key, table);
            }
        }
        // Redraws the rows so each check box re-reads the store.
        adapter.notifyDataSetChanged();
    }
}
