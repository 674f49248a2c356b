/*
 * Saves the descending series sort choice and refreshes TvSeriesOneActivity. It clears all four
 * sort boxes and writes stb_series_sort_descending under stb_series_sort_Pref_name in the
 * stb_series_sort_Pref file.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.TvSeriesOneActivity;

public class SeriesSortDescendingClickListener implements View.OnClickListener {

        public final TvSeriesOneActivity activity;
        public final CheckBox firstBox, secondBox, thirdBox, fourthBox;

        public SeriesSortDescendingClickListener(TvSeriesOneActivity activity,
                                        CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox) {
            this.activity = activity;
            this.firstBox = firstBox;
            this.secondBox = secondBox;
            this.thirdBox = thirdBox;
            this.fourthBox = fourthBox;
        }

        @Override
        public void onClick(View view) {
            // All four boxes are cleared, so after the click none of them shows as checked,
            // whichever one was tapped.
            firstBox.setChecked(false);
            secondBox.setChecked(false);
            thirdBox.setChecked(false);
            fourthBox.setChecked(false);
            // The series sort uses its own preference file and key, separate from the movie sort
            // preferences.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("stb_series_sort_Pref_name", "stb_series_sort_descending");
            // commit() writes synchronously, so the new value is stored before refreshSeries(true)
            // runs.
            editor.commit();
            activity.refreshSeries(true);
        }
    }
