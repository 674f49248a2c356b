/*
 * Lists movie categories and a grid of movies on a phone, using data already in CachedData and
 * MoviesOneActivity's helpers for names, sorting, adapters and play URLs. onCreate wires three
 * sort checkboxes, hides the ascending one, fills the category list and loads the first category
 * if there is one. A category click swaps selectedCategory and reloads the grid. A movie click
 * posts get_vod_info, and on a reply it opens MoviesActivity with the url, name, id and a
 * three-line info text.
 */
package com.daldelor.shvilla;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.MoviesMobileErrorListener;
import app.ui.MoviesMobileRequest;
import app.ui.MoviesSortDefaultClickListener;
import app.ui.MoviesSortLatestClickListener;
import app.ui.MoviesSortRatingClickListener;
import model.CategoryCache;
import model.VodItem;

/**
 * Movies on a phone: the categories the home screen loaded, the chosen category's movies in the
 * stored sort order; a movie's info (get_vod_info) opens in MoviesActivity, which plays it.
 */
public class MoviesMobileActivity extends AppCompatActivity {
    public HashMap<String, String> requestParams;
    public Vector<CategoryCache> movies = new Vector<>();
    public ListView categoryList;
    public GridView movieGrid;
    public CheckBox sortDefault, sortLatest, sortRating, sortAscending;
    /**
     * Null until a category is clicked or the first one is picked in onCreate, and loadMovies
     * needs it set.
     */
    public VodItem selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_mobile);
        try {
            categoryList = findViewById(R.id.category_list);
            movieGrid = findViewById(R.id.movie_grid);
            sortDefault = findViewById(R.id.sort_default);
            sortLatest = findViewById(R.id.sort_latest);
            sortRating = findViewById(R.id.sort_rating);
            sortAscending = findViewById(R.id.sort_ascending);
            sortDefault.setOnClickListener(new MoviesSortDefaultClickListener(this, sortDefault, sortLatest, sortRating, sortAscending));
            sortLatest.setOnClickListener(new MoviesSortLatestClickListener(this, sortDefault, sortLatest, sortRating, sortAscending));
            sortRating.setOnClickListener(new MoviesSortRatingClickListener(this, sortDefault, sortLatest, sortRating, sortAscending));
            // Only the default, latest and rating boxes are offered on this screen.
            sortAscending.setVisibility(View.GONE);

            // The click handler maps a row to CachedData.vodItems by the same position, so these
            // names must follow that list's order.
            categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MoviesOneActivity.categoryNames()));
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCategory = CachedData.vodItems.get(position);
                    loadMovies(true);
                }
            });
            movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loadMovieInfo(movies.get(position));
                }
            });
            // With an empty cache no category is chosen, and the grid stays empty instead of
            // calling loadMovies with a null selection.
            if (!CachedData.vodItems.isEmpty()) {
                selectedCategory = CachedData.vodItems.get(0);
                loadMovies(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen category's movies in the order stored in stb_sort_Pref; fromTop scrolls back
     * to the first one.
     */
    public void loadMovies(boolean fromTop) {
        try {
            String sort = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "stb_sort_default");
            // A new vector replaces the old one on each load. The grid click reads this field, so
            // it matches the adapter set next.
            movies = MoviesOneActivity.sortMovies(selectedCategory.categoryId, sort);
            movieGrid.setAdapter(MoviesOneActivity.movieAdapter(this, movies));
            // The boxes mirror the stored sort. The stored default leaves both unchecked, and
            // sortDefault is not touched here.
            sortLatest.setChecked(sort.equals("stb_sort_latest"));
            sortRating.setChecked(sort.equals("stb_sort_rating"));
            if (fromTop) {
                // Both category paths in this class pass true, so a new category starts at its
                // first movie.
                movieGrid.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMovieInfo(final CategoryCache movie) {
        // Rebuilt on each click and kept on the activity rather than held as a local.
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_info");
        requestParams.put("vod_id", movie.streamId);
        StringRequest request = new MoviesMobileRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // The reply must be a JSON object holding an "info" object, or the
                            // exception is printed and nothing opens. A missing genre, duration or
                            // plot shows as "n/a"; for example, only genre "Drama" gives
                            // "Drama\nn/a\nn/a".
                            JSONObject info = new JSONObject((String) response).getJSONObject("info");
                            startActivity(new Intent(MoviesMobileActivity.this, MoviesActivity.class)
                                    .putExtra("url", MoviesOneActivity.movieUrl(movie)).putExtra("name", movie.name).putExtra("id", movie.streamId)
                                    .putExtra("info", info.optString("genre", "n/a") + "\n" + info.optString("duration", "n/a") + "\n" + info.optString("plot", "n/a")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new MoviesMobileErrorListener(this));
        // Uses a 10 000 ms timeout with one retry, and the retry waits 20 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        // Each movie click creates a fresh request queue for its single request.
        Volley.newRequestQueue(this).add(request);
    }
}
