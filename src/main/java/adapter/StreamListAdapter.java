/*
 * Renders EpgHolder items in a list view: the ArrayAdapter superclass holds the list, and getView
 * reuses a recycled row or inflates one, then writes the item's name into it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.EpgHolder;

/**
 * Lists live streams by name, one row of the given layout each (its TextView stream_name).
 */
public class StreamListAdapter extends ArrayAdapter<EpgHolder> {

    public final int layout;

    public StreamListAdapter(Context context, int layout, List<EpgHolder> streams) {
        super(context, layout, streams);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is offered; attachToRoot is false
            // because the list view adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(com.daldelor.shvilla.R.id.stream_name)).setText(getItem(position).name);
        return convertView;
    }
}
