package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.TvSeriesOneActivity;

/**
 * Picks ascending sort: all four boxes are cleared, the choice is stored, and the series list is
 * refreshed.
 */
public class SeriesSortAscendingClickListener implements View.OnClickListener {
    public final CheckBox ascendingPosition;
    public final CheckBox descendingPosition;
    public final CheckBox datePosition;
    public final CheckBox ratingPosition;
    public final TvSeriesOneActivity tvSeriesActivity;

    public SeriesSortAscendingClickListener(TvSeriesOneActivity activity, CheckBox ascendingPosition, CheckBox descendingPosition, CheckBox datePosition, CheckBox ratingPosition) {
        tvSeriesActivity = activity;
        this.ascendingPosition = ascendingPosition;
        this.descendingPosition = descendingPosition;
        this.datePosition = datePosition;
        this.ratingPosition = ratingPosition;
    }

    @Override
    public void onClick(View v) {
        // All boxes are unchecked, including ascendingPosition; the stored preference is what
        // records the choice.
        ascendingPosition.setChecked(false);
        descendingPosition.setChecked(false);
        datePosition.setChecked(false);
        ratingPosition.setChecked(false);

        SharedPreferences.Editor editor = tvSeriesActivity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).edit();
        editor.putString("stb_series_sort_Pref_name", "stb_series_sort_ascending");
        // commit() writes to disk synchronously on this thread, before the refresh runs.
        editor.commit();

        tvSeriesActivity.refreshSeries(true);
    }
}
