/*
 * Fills a movie detail screen from a JSON response. Each known field of the "info" object is
 * copied into MoviesOneActivity, with "n/a" when the field is missing. Then the poster is loaded
 * with Glide, the text views are set and the rating bar is filled. Errors are only printed, so one
 * failure leaves the rest of the screen as it was.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.daldelor.shvilla.MoviesOneActivity;
import com.daldelor.shvilla.R;

import org.json.JSONObject;

public class MovieInfoCallback implements Response.Listener {

    public final MoviesOneActivity activity;
    public final String movieName;

    public MovieInfoCallback(MoviesOneActivity activity, String movieName) {
        this.activity = activity;
        this.movieName = movieName;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject info = jsonObject.getJSONObject("info");
            // A missing field becomes "n/a", which the poster and rating steps below treat as no
            // value.
            if (info.has("movie_image")) {
                activity.movieImage = info.getString("movie_image");
            } else {
                activity.movieImage = "n/a";
            }

            if (info.has("genre")) {
                activity.genre = info.getString("genre");
            } else {
                activity.genre = "n/a";
            }

            if (info.has("plot")) {
                activity.plot = info.getString("plot");
            } else {
                activity.plot = "n/a";
            }


            if (info.has("cast")) {
                activity.cast = info.getString("cast");
            } else {
                activity.cast = "n/a";
            }

            if (info.has("rating")) {
                activity.rating = info.getString("rating");
            } else {
                activity.rating = "n/a";
            }

            if (info.has("director")) {
                activity.director = info.getString("director");
            } else {
                activity.director = "n/a";
            }

            if (info.has("releasedate")) {
                activity.releaseDate = info.getString("releasedate");
            } else {
                activity.releaseDate = "n/a";
            }

            if (info.has("duration")) {
                activity.duration = info.getString("duration");
            } else {
                activity.duration = "n/a";
            }

            if (info.has("age")) {
                activity.age = info.getString("age");
            } else {
                activity.age = "n/a";
            }

            // The poster load has its own try block, so a failure there does not stop the text
            // fields from being filled.
            try {
                if (activity.movieImage == null || activity.movieImage.isEmpty() || activity.movieImage.equalsIgnoreCase("n/a")) {
                    Glide.with(activity).load(R.drawable.placeholderblue1).into(activity.posterImage);
                } else {
                    Glide.with(activity).load(activity.movieImage).placeholder(R.drawable.placeholderblue1).into(activity.posterImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The title comes from the constructor, not from the response.
            activity.movieNameText.setText(movieName);
            activity.ageText.setText("" + activity.age);
            activity.genreText.setText(activity.genre);
            activity.releaseDateText.setText(activity.releaseDate);
            activity.durationText.setText(activity.duration);
            activity.directorText.setText("" + activity.director);
            activity.castText.setText("" + activity.cast);
            activity.plotText.setText(activity.plot);
            try {
                Log.d("MoviesOneActivity", "onCreateView: " + activity.rating);
                // The rating is halved for the star bar, so "7.4" gives 3.7. null, the text
                // "null", empty and "n/a" give 0, and a non-numeric value throws and leaves the
                // bar unchanged.
                if (activity.rating == null || "null".equals(activity.rating) || activity.rating.isEmpty()) {
                    activity.ratingBar.setRating(0);
                } else if (!activity.rating.equalsIgnoreCase("N/A")) {
                    float stars = Float.parseFloat(activity.rating);
                    stars = stars / 2;
                    Log.d("MoviesOneActivity", "onCreateView: " + stars);
                    activity.ratingBar.setRating(stars);
                } else {
                    activity.ratingBar.setRating(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
