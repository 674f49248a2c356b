/*
 * Click handler for the movie list's ascending sort option. It unchecks the four checkboxes
 * supplied by the caller, stores "stb_sort_ascending" under "stb_sort_Pref_name" in the
 * "stb_sort_Pref" preferences, and asks the activity to refresh its list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.shvilla.MoviesOneActivity;

public class MoviesOneSortAscendingClick implements View.OnClickListener {
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final MoviesOneActivity activity;

    public MoviesOneSortAscendingClick(MoviesOneActivity activity, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
    }

    @Override
    public void onClick(View view) {
        // All four boxes given at construction are cleared; which boxes these are is decided by
        // the caller.
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        final SharedPreferences.Editor editor = activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE).edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_ascending");
        // commit() writes synchronously, so the choice is already saved when refreshList(true)
        // runs on the next line.
        editor.commit();

        activity.refreshList(true);
    }
}
