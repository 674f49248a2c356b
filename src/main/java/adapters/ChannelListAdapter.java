/*
 * Binds a caller-owned list of ChannelEntry rows to a RecyclerView, shown as number, dot and name.
 * Each view holder forwards clicks, long clicks and focus changes to whichever listener field is
 * set, passing the RecyclerView captured in onAttachedToRecyclerView and the holder's adapter
 * position. With reArrangeMode on, up and down key presses swap the focused entry with its
 * neighbour in that same list, so the caller sees the new order.
 */
package adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.R;

import java.util.Collections;
import java.util.List;

import model.ChannelEntry;

/**
 * The channel list of the live TV screens. In re-arrange mode up and down move the focused channel
 * instead of the focus.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

    public interface ItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View itemView);
    }

    public interface ItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, int position, View itemView, boolean selected);
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View itemView);
    }

    /**
     * Kept as passed, not copied: swaps in re-arrange mode reorder the caller's list in place.
     */
    public final List<ChannelEntry> channels;
    /**
     * Null until the adapter is attached; the listener callbacks pass it on as it is.
     */
    public RecyclerView recyclerView;
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;
    public ItemSelectedListener selectedListener;
    public boolean reArrangeMode;

    public ChannelListAdapter(List<ChannelEntry> channels) {
        this.channels = channels;
    }

    public void setReArrangeMode(boolean reArrangeMode) {
        this.reArrangeMode = reArrangeMode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelEntry channel = channels.get(position);
        // A channel with number 5 and name News shows as "5. News".
        holder.nameText.setText(channel.number + ". " + channel.name);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        public final TextView nameText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.chan_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(recyclerView, getAdapterPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no long-click listener is set, so the press counts as unhandled.
            return longClickListener != null && longClickListener.onItemLongClick(recyclerView, getAdapterPosition(), v);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (selectedListener != null) {
                selectedListener.onItemSelected(recyclerView, getAdapterPosition(), v, hasFocus);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down presses of up or down in re-arrange mode are taken; any other key
            // returns false, so normal focus navigation runs.
            if (!reArrangeMode || event.getAction() != KeyEvent.ACTION_DOWN || (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN)) {
                return false;
            }
            int from = getAdapterPosition();
            // Up moves toward index 0: from position 3, up swaps with 2 and down swaps with 4.
            int to = keyCode == KeyEvent.KEYCODE_DPAD_UP ? from - 1 : from + 1;
            // At either end no swap happens, but the key is still consumed by returning true, so
            // focus does not move either.
            if (to >= 0 && to < channels.size()) {
                Collections.swap(channels, from, to);
                // Reported as a move, so the row's view and its adapter position follow the
                // channel for the next press.
                notifyItemMoved(from, to);
            }
            return true;
        }
    }
}
