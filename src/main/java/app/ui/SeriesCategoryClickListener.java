package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.daldelor.shvilla.HideCatActivity;
import com.daldelor.shvilla.R;

import database.BlockedItemsStore;

/**
 * Blocks or unblocks a series category when its row is tapped in HideCatActivity.
 */
public class SeriesCategoryClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final HideCatActivity activity;
    public final BlockedItemsStore blockHelper;

    public SeriesCategoryClickListener(HideCatActivity activity , BlockedItemsStore blockHelper) {
        this.activity = activity;
        this.blockHelper = blockHelper;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
        try {

            CheckBox cb = view.findViewById(R.id.cat_checkbox);

            // A checked box means the category is shown. Tapping it blocks the category, unchecks
            // the box and clears the "all" box. The key is AppConfig.profileKey plus the label, so
            // equal labels share one entry.
            if (cb.isChecked()) {

                Toast.makeText(activity, cb.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                cb.setChecked(false);
                activity.seriesAllCheckBox.setChecked(false);
                this.blockHelper.blockItem(AppConfig.profileKey + cb.getText().toString(), "seriesptable");
            } else {
                Toast.makeText(activity, cb.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                cb.setChecked(true);
                // Unblocking does not touch the "all" box.
                this.blockHelper.unblockItem(AppConfig.profileKey + cb.getText().toString(), "seriesptable");
            }




        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
