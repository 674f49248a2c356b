/*
 * Phone layout for series, reusing the static helpers in TvSeriesOneActivity for category names,
 * series names, sorting and episode parsing. onCreate wires the four sort boxes and the three
 * lists, then selects the first category of CachedData.seriesItems if there is one. refreshList
 * rebuilds series from the sort key stored in stb_series_sort_Pref. A tap on a series posts
 * get_series_info, and the answer refills the episode list and episodeUrls in step. A tap on an
 * episode opens the player with the URL at that same index.
 */
package com.daldelor.shvilla;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Vector;

import app.store.FavouritesStore;
import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.TvSeriesMobileRequest;
import app.ui.TvSeriesSortLatestClick;
import app.ui.TvSeriesSortAscendingClick;
import app.ui.TvSeriesSortRatingClick;
import app.ui.TvSeriesSortResetListener;
import app.ui.TvSeriesVolleyErrorListener;
import model.SeriesCategory;
import model.SeriesItem;

/**
 * Series on a phone: the categories the home screen loaded, the chosen category's series in the
 * stored sort order, and the chosen series' episodes (get_series_info). Choosing an episode plays it.
 */
public class TvSeriesMobileActivity extends AppCompatActivity {
    public static FavouritesStore favouritesStore = new FavouritesStore();
    public HashMap<String, String> requestParams;
    public ListView categoryList, seriesList, episodeList;
    public CheckBox sortLatest, sortAscending, sortRating, sortDefault;
    /**
     * The series list adapter is built from this vector, so a row position indexes it.
     */
    public Vector<SeriesCategory> series = new Vector<>();
    /**
     * readEpisodes clears and refills this in step with the episode names, so row i's stream URL
     * is element i.
     */
    public Vector<String> episodeUrls = new Vector<>();
    /**
     * refreshList reads its categoryId, so it must be set first.
     */
    public SeriesItem selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_mobile);
        try {
            categoryList = findViewById(R.id.category_list);
            seriesList = findViewById(R.id.series_list);
            episodeList = findViewById(R.id.episode_list);
            sortLatest = findViewById(R.id.sort_latest);
            sortAscending = findViewById(R.id.sort_ascending);
            sortRating = findViewById(R.id.sort_rating);
            sortDefault = findViewById(R.id.sort_default);
            sortLatest.setOnClickListener(new TvSeriesSortLatestClick(this, sortLatest, sortAscending, sortRating, sortDefault));
            sortAscending.setOnClickListener(new TvSeriesSortAscendingClick(this, sortLatest, sortAscending, sortRating, sortDefault));
            sortRating.setOnClickListener(new TvSeriesSortRatingClick(this, sortLatest, sortAscending, sortRating, sortDefault));
            sortDefault.setOnClickListener(new TvSeriesSortResetListener(this, sortLatest, sortAscending, sortRating, sortDefault));

            // The names come in CachedData.seriesItems order, so a row position is the category's
            // index in that list.
            categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TvSeriesOneActivity.categoryNames()));
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCategory = CachedData.seriesItems.get(position);
                    refreshList(true);
                }
            });
            seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the series vector that refreshList last built, which is the one the
                    // list shows.
                    loadSeriesInfo(series.get(position));
                }
            });
            episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The VOD player chosen in settings: the Android player, else Exo (no VLC screen plays series).
                    String player = getSharedPreferences("playerPreferences", MODE_PRIVATE).getString("appplayer", "vodexoplayer");
                    // Only vodandroidplayer selects the Ijk screen; vodexoplayer, the default, and
                    // vodvlcplayer both go to Exo. Only the URL is passed.
                    startActivity(new Intent(TvSeriesMobileActivity.this, player.equals("vodandroidplayer")
                            ? IjkSeriesMobilePlayerActivity.class : ExoTvSeriesPlayerActivity.class).putExtra("url", episodeUrls.get(position)));
                }
            });
            // With no categories loaded, nothing is selected and the series list gets no adapter.
            if (!CachedData.seriesItems.isEmpty()) {
                selectedCategory = CachedData.seriesItems.get(0);
                refreshList(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen category's series in the order stored in stb_series_sort_Pref; fromTop
     * scrolls back to the first one.
     */
    public void refreshList(boolean fromTop) {
        try {
            // When nothing is stored the key is stb_series_sort_default, which sortSeries leaves
            // in cache order.
            String sort = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).getString("stb_series_sort_Pref_name", "stb_series_sort_default");
            series = TvSeriesOneActivity.sortSeries(selectedCategory.categoryId, sort);
            // The list shows the names of series in the same order, so positions stay aligned with
            // series.
            seriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TvSeriesOneActivity.seriesNames(series)));
            sortLatest.setChecked(sort.equals("stb_series_sort_latest"));
            sortAscending.setChecked(sort.equals("stb_series_sort_ascending"));
            sortRating.setChecked(sort.equals("stb_series_sort_rating"));
            // Exactly one box is ticked when the stored key is one of the four known values.
            sortDefault.setChecked(sort.equals("stb_series_sort_default"));
            if (fromTop) {
                seriesList.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** get_series_info: the answer lists the episodes of every season. */
    public void loadSeriesInfo(SeriesCategory selected) {
        // Form fields for the request, rebuilt on each call and sent with the series id of the
        // tapped series.
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_series_info");
        requestParams.put("series_id", selected.seriesId);
        // Uses seriesApiPath rather than the apiPath of the movie request.
        StringRequest request = new TvSeriesMobileRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.seriesApiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // On a JSON error the exception is printed and the episode list keeps
                            // its previous adapter.
                            episodeList.setAdapter(new ArrayAdapter<>(TvSeriesMobileActivity.this, android.R.layout.simple_list_item_1,
                                    TvSeriesOneActivity.readEpisodes((String) response, episodeUrls)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new TvSeriesVolleyErrorListener(this));
        // Sets a 10 000 ms timeout and one retry with multiplier 1.0, and turns caching off so
        // each tap reloads the episodes.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }
}
