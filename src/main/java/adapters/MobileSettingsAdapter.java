package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldelor.shvilla.R;

import java.util.Vector;

/**
 * Settings list rows for the mobile layout: one text line per entry.
 */
public class MobileSettingsAdapter extends ArrayAdapter<String> {

    public MobileSettingsAdapter(Context context, Vector<String> items) {
        super(context, R.layout.settings_item_mobile, R.id.settings_item_text, items);
    }
}
