package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.TvSeriesMobileActivity;

/**
 * Reset button: clears all four sort checkboxes, stores "stb_series_sort_default" as the saved
 * series sort choice, then refreshes the list.
 */
public class TvSeriesSortResetListener implements View.OnClickListener {

    public final TvSeriesMobileActivity activity;
    public final CheckBox sortCheckBox1;
    public final CheckBox sortCheckBox2;
    public final CheckBox sortCheckBox3;
    public final CheckBox sortCheckBox4;

    public TvSeriesSortResetListener(TvSeriesMobileActivity tvSeriesMobileActivity, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = tvSeriesMobileActivity;
        this.sortCheckBox1 = checkBox;
        this.sortCheckBox2 = checkBox2;
        this.sortCheckBox3 = checkBox3;
        this.sortCheckBox4 = checkBox4;
    }

    @Override
    public void onClick(View view) {
        this.sortCheckBox1.setChecked(false);
        this.sortCheckBox2.setChecked(false);
        this.sortCheckBox3.setChecked(false);
        this.sortCheckBox4.setChecked(false);
        // commit writes synchronously, so the value is saved before
        // refreshList(true) runs.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).edit();
        editor.putString("stb_series_sort_Pref_name", "stb_series_sort_default");
        editor.commit();
        activity.refreshList(true);
    }
}
