package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.MoviesMobileActivity;

public class MoviesSortRatingClickListener implements View.OnClickListener {

        public final MoviesMobileActivity activity;
        public final CheckBox firstBox, secondBox, thirdBox, fourthBox;

        public MoviesSortRatingClickListener(MoviesMobileActivity activity,
                                             CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox) {
            this.activity = activity;
            this.firstBox = firstBox;
            this.secondBox = secondBox;
            this.thirdBox = thirdBox;
            this.fourthBox = fourthBox;
        }

        /**
         * Unchecks all four boxes, stores stb_sort_rating, then reloads the movies.
         */
        @Override
        public void onClick(View view) {
            firstBox.setChecked(false);
            secondBox.setChecked(false);
            thirdBox.setChecked(false);
            fourthBox.setChecked(false);
            // This uses the same file and key as the default and latest listeners, so the last
            // click wins.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("stb_sort_Pref_name", "stb_sort_rating");
            // commit() writes synchronously, so the value is stored before loadMovies(true) runs.
            editor.commit();
            activity.loadMovies(true);
        }
    }
