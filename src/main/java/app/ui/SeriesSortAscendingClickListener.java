/*
 * Click handler that records ascending as the series sort order in SharedPreferences and then asks
 * TvSeriesOneActivity to refresh its list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.TvSeriesOneActivity;

public class SeriesSortAscendingClickListener implements View.OnClickListener {
    public final CheckBox ascendingBox;
    public final CheckBox descendingBox;
    public final CheckBox dateBox;
    public final CheckBox ratingBox;
    public final TvSeriesOneActivity tvSeriesActivity;

    public SeriesSortAscendingClickListener(TvSeriesOneActivity activity, CheckBox ascendingBox, CheckBox descendingBox, CheckBox dateBox, CheckBox ratingBox) {
        tvSeriesActivity = activity;
        this.ascendingBox = ascendingBox;
        this.descendingBox = descendingBox;
        this.dateBox = dateBox;
        this.ratingBox = ratingBox;
    }

    @Override
    public void onClick(View v) {
        // All boxes are unchecked, including ascendingBox; the stored preference is what
        // records the choice.
        ascendingBox.setChecked(false);
        descendingBox.setChecked(false);
        dateBox.setChecked(false);
        ratingBox.setChecked(false);

        SharedPreferences.Editor editor = tvSeriesActivity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).edit();
        editor.putString("stb_series_sort_Pref_name", "stb_series_sort_ascending");
        // commit() writes synchronously, so the stored value is in place before refreshSeries
        // runs.
        editor.commit();

        // Because the write has finished, any read of the preference during this refresh sees the
        // ascending value.
        tvSeriesActivity.refreshSeries(true);
    }
}
