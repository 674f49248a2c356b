/*
 * Shows the movie categories from CachedData.vodItems in a list, the chosen category's movies from
 * CategoryCache.cache in a poster grid, and details of one movie fetched from the server. onCreate
 * wires the four sort check boxes and the two lists, then selects the first category if there is
 * one. refreshList rebuilds categoryMovies through sortMovies, using the sort key kept in the
 * stb_sort_Pref preferences. The first tap on a movie calls loadMovieInfo, which records it in
 * selectedMovie and posts get_vod_info; a second tap on that same movie calls playMovie, which
 * starts the chosen player with the URL from movieUrl. The static helpers are public, and the
 * series screens reuse number.
 */
package com.daldelor.shvilla;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.MovieInfoCallback;
import app.ui.MoviesErrorListener;
import app.ui.MoviesOneSortLatestClick;
import app.ui.MoviesOneSortAscendingClick;
import app.ui.MoviesOneSortRatingClick;
import app.ui.MoviesOneSortResetListener;
import app.ui.MoviesRequest;
import model.CategoryCache;
import model.VodItem;

/**
 * Movies on TV and tablet: the categories the home screen loaded, the chosen category's movies
 * (poster and name) in the stored sort order, and the chosen movie's info (get_vod_info). Choosing
 * the movie whose info is shown plays it.
 */
public class MoviesOneActivity extends AppCompatActivity {
    /** The movies of the chosen category, in the order shown. */
    public static Vector<CategoryCache> categoryMovies = new Vector<>();
    /**
     * Form fields of the get_vod_info request, rebuilt on each loadMovieInfo call.
     */
    public HashMap<String, String> requestParams;
    public String movieImage, genre, plot, cast, rating, director, releaseDate, duration, age;
    public RelativeLayout backgroundLayout;
    public ImageView posterImage;
    public TextView movieNameText, ageText, genreText, releaseDateText, durationText, directorText, castText, plotText;
    public RatingBar ratingBar;
    public ListView categoryList;
    public GridView movieGrid;
    public CheckBox sortLatest, sortAscending, sortRating, sortDefault;
    /**
     * The category whose movies the grid shows. refreshList reads its categoryId, so it must be
     * set before refreshList runs.
     */
    public VodItem selectedCategory;
    /**
     * The movie whose info was requested last. The grid click handler compares a tapped movie
     * against it by reference to choose between loading info and playing.
     */
    public CategoryCache selectedMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one);
        // Any exception while finding views or wiring listeners is printed, and the screen stays
        // as far as setup got.
        try {
            backgroundLayout = findViewById(R.id.movies_background);
            posterImage = findViewById(R.id.movie_poster);
            movieNameText = findViewById(R.id.movie_name);
            ageText = findViewById(R.id.movie_age);
            genreText = findViewById(R.id.movie_genre);
            releaseDateText = findViewById(R.id.movie_release_date);
            durationText = findViewById(R.id.movie_duration);
            directorText = findViewById(R.id.movie_director);
            castText = findViewById(R.id.movie_cast);
            plotText = findViewById(R.id.movie_plot);
            ratingBar = findViewById(R.id.movie_rating);
            categoryList = findViewById(R.id.category_list);
            movieGrid = findViewById(R.id.movie_grid);
            sortLatest = findViewById(R.id.sort_latest);
            sortAscending = findViewById(R.id.sort_ascending);
            sortRating = findViewById(R.id.sort_rating);
            sortDefault = findViewById(R.id.sort_default);
            // Each sort listener receives this activity and all four check boxes.
            sortLatest.setOnClickListener(new MoviesOneSortLatestClick(this, sortLatest, sortAscending, sortRating, sortDefault));
            sortAscending.setOnClickListener(new MoviesOneSortAscendingClick(this, sortLatest, sortAscending, sortRating, sortDefault));
            sortRating.setOnClickListener(new MoviesOneSortRatingClick(this, sortLatest, sortAscending, sortRating, sortDefault));
            sortDefault.setOnClickListener(new MoviesOneSortResetListener(this, sortLatest, sortAscending, sortRating, sortDefault));

            // The list is built once from CachedData.vodItems, so a row's position is also that
            // category's index in vodItems, which the click handler below relies on.
            categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames()));
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCategory = CachedData.vodItems.get(position);
                    refreshList(true);
                }
            });
            movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // categoryMovies is the vector the grid adapter was built from, so the tapped
                    // position indexes it directly.
                    CategoryCache movie = categoryMovies.get(position);
                    // This is a reference comparison. sortMovies puts the same CategoryCache
                    // objects into each new vector, so a movie stays selected across a re-sort or
                    // a category switch back to it.
                    if (movie == selectedMovie) {
                        playMovie(movie);
                    } else {
                        loadMovieInfo(movie);
                    }
                }
            });
            // With no categories loaded, selectedCategory stays null and the grid has no adapter.
            if (!CachedData.vodItems.isEmpty()) {
                selectedCategory = CachedData.vodItems.get(0);
                refreshList(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen category's movies in the order stored in stb_sort_Pref; fromTop scrolls back
     * to the first one.
     */
    public void refreshList(boolean fromTop) {
        try {
            // When nothing is stored the key is stb_sort_default, which sortMovies leaves in the
            // cache's order.
            String sort = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "stb_sort_default");
            // categoryMovies must be replaced before the adapter is set, so that grid positions
            // and click indices refer to the same vector.
            categoryMovies = sortMovies(selectedCategory.categoryId, sort);
            movieGrid.setAdapter(movieAdapter(this, categoryMovies));
            sortLatest.setChecked(sort.equals("stb_sort_latest"));
            sortAscending.setChecked(sort.equals("stb_sort_ascending"));
            sortRating.setChecked(sort.equals("stb_sort_rating"));
            // fromTop is true on every call shown here, that is on start and on a category change.
            if (fromTop) {
                movieGrid.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the movie as selected before the request is sent, so a tap on it while the request is
     * in flight already plays it. The request posts get_vod_info with the account credentials and
     * the movie's streamId. MovieInfoCallback receives the answer together with the movie name,
     * and MoviesErrorListener receives failures.
     */
    public void loadMovieInfo(CategoryCache movie) {
        selectedMovie = movie;
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_info");
        requestParams.put("vod_id", movie.streamId);
        StringRequest request = new MoviesRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                new MovieInfoCallback(this, movie.name), new MoviesErrorListener(this));
        // Sets a 10 000 ms timeout and one retry with a backoff multiplier of 1.0, so the retry
        // also waits 10 000 ms. Caching is off, so each tap fetches fresh info.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        // Each call creates a new request queue for this one request.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Plays with the VOD player chosen in settings (playerPreferences/appplayer): VLC, or Exo (the
     * TV screen on a TV, the touch screen on a tablet).
     */
    public void playMovie(CategoryCache movie) {
        // When nothing is stored the player is vodexoplayer.
        String player = getSharedPreferences("playerPreferences", MODE_PRIVATE).getString("appplayer", "vodexoplayer");
        // Only vodvlcplayer selects VLC. Every other value, the default included, goes to an Exo
        // screen, and HomeActivity.isTvDevice chooses between the two from the UI mode service and
        // the screen density.
        Class<?> screen = player.equals("vodvlcplayer") ? VlcM3uMoviesActivity.class
                : HomeActivity.isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), getResources().getDisplayMetrics().densityDpi)
                ? ExoMoviesPlayerActivity.class : ExoNewMoviesPlayerActivity.class;
        // The player gets the stream URL, the display name and the stream id as extras.
        startActivity(new Intent(this, screen).putExtra("url", movieUrl(movie)).putExtra("name", movie.name).putExtra("id", movie.streamId));
    }

    /**
     * Returns the names in the same order as CachedData.vodItems, so list row n is category n.
     */
    public static Vector<String> categoryNames() {
        Vector<String> names = new Vector<>();
        for (VodItem category : CachedData.vodItems) {
            names.add(category.name);
        }
        return names;
    }

    /**
     * The category's movies: newest first (stb_sort_latest), by name (stb_sort_ascending), best rated
     * first (stb_sort_rating), else in the server's order.
     */
    public static Vector<CategoryCache> sortMovies(String categoryId, String sort) {
        // Filters the whole cache by categoryId and keeps the cache's order, which is what the
        // default sort shows.
        Vector<CategoryCache> movies = new Vector<>();
        for (CategoryCache movie : CategoryCache.cache) {
            if (categoryId.equals(movie.categoryId)) {
                movies.add(movie);
            }
        }
        if (sort.equals("stb_sort_latest")) {
            // Sorts numerically on added, largest first. Text that does not parse counts as 0.
            // Example: added values "1700", "x" and "1800" come out as 1800, 1700, x. List sorting
            // is stable, so equal keys keep cache order.
            movies.sort((a, b) -> Double.compare(number(b.added), number(a.added)));
        } else if (sort.equals("stb_sort_ascending")) {
            // Sorts A to Z, ignoring case.
            movies.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        } else if (sort.equals("stb_sort_rating")) {
            // Same scheme as the latest order, but on rating: "7.5", "", "8" sort as 8, 7.5, "".
            movies.sort((a, b) -> Double.compare(number(b.rating), number(a.rating)));
        }
        return movies;
    }

    /**
     * Double.parseDouble throws on null, empty or non-numeric text, and each of those becomes 0
     * here. Such entries therefore sort after every positive value in the descending orders above.
     */
    public static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Stream URLs are base/username/password/id, the movie's file extension added. */
    public static String movieUrl(CategoryCache movie) {
        // Example: with username u, password p, streamId 42 and extension mkv, the result is base
        // + "/movie/u/p/42.mkv".
        return AppConfig.serverUrl + "/movie/" + AppConfig.username + "/" + AppConfig.password + "/" + movie.streamId + "." + movie.extension;
    }

    /**
     * Each getView reuses the recycled view when there is one, and otherwise inflates movie_item.
     * It sets the name and starts a Glide load of the icon, with the placeholder shown until the
     * load finishes. Glide.with(activity) ties the load to the activity's lifecycle.
     */
    public static ArrayAdapter<CategoryCache> movieAdapter(final Activity activity, Vector<CategoryCache> movies) {
        return new ArrayAdapter<CategoryCache>(activity, R.layout.movie_item, movies) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(R.layout.movie_item, parent, false);
                }
                ((TextView) view.findViewById(R.id.item_movie_name)).setText(getItem(position).name);
                Glide.with(activity).load(getItem(position).icon).placeholder(R.drawable.placeholderblue1)
                        .into((ImageView) view.findViewById(R.id.item_movie_poster));
                return view;
            }
        };
    }
}
