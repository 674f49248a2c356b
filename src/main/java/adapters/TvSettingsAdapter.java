package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldelor.shvilla.R;

import java.util.Vector;

/**
 * Settings list rows for the tv layout: one text line per entry.
 */
public class TvSettingsAdapter extends ArrayAdapter<String> {

    public TvSettingsAdapter(Context context, Vector<String> items) {
        super(context, R.layout.settings_item_tv, R.id.settings_item_text, items);
    }
}
