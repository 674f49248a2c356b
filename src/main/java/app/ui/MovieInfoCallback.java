package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.daldelor.shvilla.MoviesOneActivity;
import com.daldelor.shvilla.R;

import org.json.JSONObject;

public class MovieInfoCallback implements Response.Listener {

    public final MoviesOneActivity activity;
    public final String movieId;

    public MovieInfoCallback(MoviesOneActivity activity, String movieId) {
        this.activity = activity;
        this.movieId = movieId;
    }

    @Override
    public void onResponse(Object response) {
        String movie_details = (String) response;
        try {
            JSONObject js = new JSONObject(movie_details);
            JSONObject j2 = js.getJSONObject("info");
            if (j2.has("movie_image")) {
                activity.movieImage = j2.getString("movie_image");
            } else {
                activity.movieImage = "n/a";
            }

            if (j2.has("genre")) {
                activity.genre = j2.getString("genre");
            } else {
                activity.genre = "n/a";
            }

            if (j2.has("plot")) {
                activity.plot = j2.getString("plot");
            } else {
                activity.plot = "n/a";
            }


            if (j2.has("cast")) {
                activity.cast = j2.getString("cast");
            } else {
                activity.cast = "n/a";
            }

            if (j2.has("rating")) {
                activity.rating = j2.getString("rating");
            } else {
                activity.rating = "n/a";
            }

            if (j2.has("director")) {
                activity.director = j2.getString("director");
            } else {
                activity.director = "n/a";
            }

            if (j2.has("releasedate")) {
                activity.releaseDate = j2.getString("releasedate");
            } else {
                activity.releaseDate = "n/a";
            }

            if (j2.has("duration")) {
                activity.duration = j2.getString("duration");
            } else {
                activity.duration = "n/a";
            }

            if (j2.has("age")) {
                activity.age = j2.getString("age");
            } else {
                activity.age = "n/a";
            }

            try {
                if (activity.movieImage == null || activity.movieImage.isEmpty() || activity.movieImage.equalsIgnoreCase("n/a")) {
                    Glide.with(activity).load(R.drawable.placeholderblue1).into(activity.posterImage);
                } else {
                    Glide.with(activity).load(activity.movieImage).placeholder(R.drawable.placeholderblue1).into(activity.posterImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.movieNameText.setText(movieId);
            activity.ageText.setText("" + activity.age);
            activity.genreText.setText(activity.genre);
            activity.releaseDateText.setText(activity.releaseDate);
            activity.durationText.setText(activity.duration);
            activity.directorText.setText("" + activity.director);
            activity.castText.setText("" + activity.cast);
            activity.plotText.setText(activity.plot);
            try {
                Log.d("MoviesOneActivity", "onCreateView: " + activity.rating);
                if (activity.rating == null || "null".equals(activity.rating) || activity.rating.isEmpty()) {
                    activity.ratingBar.setRating(0);
                } else if (!activity.rating.equalsIgnoreCase("N/A")) {
                    float f = Float.parseFloat(activity.rating);
                    f = f / 2;
                    Log.d("MoviesOneActivity", "onCreateView: " + f);
                    activity.ratingBar.setRating(f);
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
