/*
 * Saves the default movie sort choice and reloads MoviesMobileActivity's list. It uses the same
 * stb_sort_Pref file and stb_sort_Pref_name key as the latest and rating handlers, which differ
 * only in the stored value.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.MoviesMobileActivity;

public class MoviesSortDefaultClickListener implements View.OnClickListener {

        public final MoviesMobileActivity activity;
        public final CheckBox defaultBox, latestBox, ratingBox, ascendingBox;

        public MoviesSortDefaultClickListener(MoviesMobileActivity activity,
                                              CheckBox defaultBox, CheckBox latestBox, CheckBox ratingBox, CheckBox ascendingBox) {
            this.activity = activity;
            this.defaultBox = defaultBox;
            this.latestBox = latestBox;
            this.ratingBox = ratingBox;
            this.ascendingBox = ascendingBox;
        }

        /**
         * Unchecks all four boxes, stores stb_sort_default, then reloads the movies.
         */
        @Override
        public void onClick(View view) {
            // None of the four boxes stays checked after this, including defaultBox itself.
            defaultBox.setChecked(false);
            latestBox.setChecked(false);
            ratingBox.setChecked(false);
            ascendingBox.setChecked(false);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("stb_sort_Pref_name", "stb_sort_default");
            // commit writes synchronously, so the new value is on disk before loadMovies(true)
            // runs, and a reload that reads this preference sees it.
            editor.commit();
            activity.loadMovies(true);
        }
    }
