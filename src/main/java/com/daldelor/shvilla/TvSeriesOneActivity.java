/*
 * TV and tablet layout for series, and home of the static helpers that the phone screen reuses:
 * categoryNames, seriesNames, sortSeries and readEpisodes. onCreate wires the two name-order
 * boxes, hides the date and rating boxes, and selects the first category if there is one.
 * refreshSeries rebuilds series from the stored sort key. loadSeriesInfo posts get_series_info;
 * the answer fills the episode list and episodeUrls in step and is then passed to
 * TvSeriesBackgroundListener. A tap on an episode plays the URL at that index.
 */
package com.daldelor.shvilla;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.SeriesSortAscendingClickListener;
import app.ui.SeriesSortDescendingClickListener;
import app.ui.TvSeriesBackgroundListener;
import app.ui.TvSeriesOneErrorListener;
import app.ui.TvSeriesOneRequest;
import model.SeriesCategory;
import model.SeriesItem;

/**
 * Series on TV and tablet: the categories the home screen loaded, the chosen category's series in
 * the stored sort order, and the chosen series' episodes of every season (get_series_info), its
 * backdrop behind them. Choosing an episode plays it.
 */
public class TvSeriesOneActivity extends AppCompatActivity {
    /**
     * Form fields of the latest get_series_info request, rebuilt on each call.
     */
    public HashMap<String, String> requestParams;
    public LinearLayout backgroundLayout;
    public ListView categoryList, seriesList, episodeList;
    /**
     * Four boxes are found, but only sortAscending and sortDescending get listeners and stay
     * visible.
     */
    public CheckBox sortAscending, sortDescending, sortDate, sortRating;
    /**
     * The series list is built from this vector, so a row position indexes it.
     */
    public Vector<SeriesCategory> series = new Vector<>();
    /**
     * Kept aligned with the episode rows by readEpisodes.
     */
    public Vector<String> episodeUrls = new Vector<>();
    public SeriesItem selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_one);
        try {
            backgroundLayout = findViewById(R.id.series_background);
            categoryList = findViewById(R.id.category_list);
            seriesList = findViewById(R.id.series_list);
            episodeList = findViewById(R.id.episode_list);
            sortAscending = findViewById(R.id.sort_ascending);
            sortDescending = findViewById(R.id.sort_descending);
            sortDate = findViewById(R.id.sort_date);
            sortRating = findViewById(R.id.sort_rating);
            sortAscending.setOnClickListener(new SeriesSortAscendingClickListener(this, sortAscending, sortDescending, sortDate, sortRating));
            sortDescending.setOnClickListener(new SeriesSortDescendingClickListener(this, sortAscending, sortDescending, sortDate, sortRating));
            // Only the name orders have a listener on this screen.
            sortDate.setVisibility(View.GONE);
            sortRating.setVisibility(View.GONE);

            // The names follow CachedData.seriesItems order, which the click handler relies on
            // when it indexes by position.
            categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames()));
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCategory = CachedData.seriesItems.get(position);
                    refreshSeries(true);
                }
            });
            seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loadSeriesInfo(series.get(position));
                }
            });
            episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The VOD player chosen in settings: the Android player, else Exo (no VLC screen plays series).
                    String player = getSharedPreferences("playerPreferences", MODE_PRIVATE).getString("appplayer", "vodexoplayer");
                    // Only vodandroidplayer selects the Ijk screen; every other value goes to Exo.
                    startActivity(new Intent(TvSeriesOneActivity.this, player.equals("vodandroidplayer")
                            ? IjkTvSeriesPlayerActivity.class : ExoTvSeriesPlayerActivity.class).putExtra("url", episodeUrls.get(position)));
                }
            });
            // With no categories loaded, selectedCategory stays null and the series list stays
            // empty.
            if (!CachedData.seriesItems.isEmpty()) {
                selectedCategory = CachedData.seriesItems.get(0);
                refreshSeries(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen category's series in the order stored in stb_series_sort_Pref; fromTop
     * scrolls back to the first one.
     */
    public void refreshSeries(boolean fromTop) {
        try {
            String sort = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).getString("stb_series_sort_Pref_name", "stb_series_sort_default");
            // The stored key can also be latest or rating, set elsewhere; sortSeries still applies
            // those orders here.
            series = sortSeries(selectedCategory.categoryId, sort);
            seriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seriesNames(series)));
            // Only the two visible boxes are updated from the stored key.
            sortAscending.setChecked(sort.equals("stb_series_sort_ascending"));
            sortDescending.setChecked(sort.equals("stb_series_sort_descending"));
            if (fromTop) {
                seriesList.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** get_series_info: the answer lists the episodes and gives the backdrop. */
    public void loadSeriesInfo(SeriesCategory selected) {
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_series_info");
        requestParams.put("series_id", selected.seriesId);
        StringRequest request = new TvSeriesOneRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.seriesApiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            episodeList.setAdapter(new ArrayAdapter<>(TvSeriesOneActivity.this, android.R.layout.simple_list_item_1,
                                    readEpisodes((String) response, episodeUrls)));
                            // The same answer string goes to TvSeriesBackgroundListener after the
                            // episodes are shown. If readEpisodes throws, the backdrop is not
                            // applied.
                            new TvSeriesBackgroundListener(TvSeriesOneActivity.this).onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new TvSeriesOneErrorListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Returns the names in CachedData.seriesItems order, so row n is category n.
     */
    public static Vector<String> categoryNames() {
        Vector<String> names = new Vector<>();
        for (SeriesItem category : CachedData.seriesItems) {
            names.add(category.name);
        }
        return names;
    }

    /**
     * Returns the names in the given vector's order, keeping list rows aligned with it.
     */
    public static Vector<String> seriesNames(Vector<SeriesCategory> series) {
        Vector<String> names = new Vector<>();
        for (SeriesCategory item : series) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * The category's series: by name (stb_series_sort_ascending, stb_series_sort_descending), newest
     * first (stb_series_sort_latest), best rated first (stb_series_sort_rating), else in the server's
     * order.
     */
    public static Vector<SeriesCategory> sortSeries(String categoryId, String sort) {
        // Filters CachedData.seriesCache by categoryId and keeps the cache's order, which is what
        // the default order shows.
        Vector<SeriesCategory> series = new Vector<>();
        for (SeriesCategory item : CachedData.seriesCache) {
            if (categoryId.equals(item.categoryId)) {
                series.add(item);
            }
        }
        if (sort.equals("stb_series_sort_ascending")) {
            // Sorts A to Z ignoring case; the descending order below simply swaps the operands.
            series.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        } else if (sort.equals("stb_series_sort_descending")) {
            series.sort((a, b) -> b.name.compareToIgnoreCase(a.name));
        } else if (sort.equals("stb_series_sort_latest")) {
            // Parses lastModified as a number and puts the largest first. Text that does not parse
            // counts as 0 and goes last, and equal values keep cache order.
            series.sort((a, b) -> Double.compare(MoviesOneActivity.number(b.lastModified), MoviesOneActivity.number(a.lastModified)));
        } else if (sort.equals("stb_series_sort_rating")) {
            // Same scheme on rating: "9", "x", "7" sort as 9, 7, x.
            series.sort((a, b) -> Double.compare(MoviesOneActivity.number(b.rating), MoviesOneActivity.number(a.rating)));
        }
        return series;
    }

    /**
     * The episodes of every season in a get_series_info answer, as "S1 E2 - title"; their stream
     * URLs (base/series/username/password/id.extension) go to urls.
     */
    public static Vector<String> readEpisodes(String response, Vector<String> urls) throws JSONException {
        Vector<String> names = new Vector<>();
        // The vector is cleared first, so urls ends up with exactly one entry per returned name,
        // in the same order.
        urls.clear();
        // episodes maps each season key to an array of episodes; seasons appear in the order that
        // keys() yields.
        JSONObject seasons = new JSONObject(response).getJSONObject("episodes");
        Iterator<String> keys = seasons.keys();
        while (keys.hasNext()) {
            String season = keys.next();
            JSONArray episodes = seasons.getJSONArray(season);
            for (int i = 0; i < episodes.length(); i++) {
                JSONObject episode = episodes.getJSONObject(i);
                // Example: season "1", episode_num "2", title "Pilot" gives "S1 E2 - Pilot".
                // Missing fields become empty text, as in "S1 E - ".
                names.add("S" + season + " E" + episode.optString("episode_num") + " - " + episode.optString("title"));
                // id is required, and getString throws without it. Example: id 77,
                // container_extension mp4, username u and password p give base +
                // "/series/u/p/77.mp4".
                urls.add(AppConfig.serverUrl + "/series/" + AppConfig.username + "/" + AppConfig.password + "/"
                        + episode.getString("id") + "." + episode.optString("container_extension"));
            }
        }
        return names;
    }
}
