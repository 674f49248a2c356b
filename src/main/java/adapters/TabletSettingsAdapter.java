package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldelor.shvilla.R;

import java.util.Vector;

/**
 * Settings list rows for the tablet layout: one text line per entry.
 */
public class TabletSettingsAdapter extends ArrayAdapter<String> {

    public TabletSettingsAdapter(Context context, Vector<String> items) {
        super(context, R.layout.settings_item, R.id.settings_item_text, items);
    }
}
