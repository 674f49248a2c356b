/*
 * Handles long clicks and focus changes on the VLC player's channel list. A long click turns on
 * the adapter's rearrange mode and shows the edit-mode layout. Gaining focus updates the channel
 * counter and name, shows the channel info panel if it is hidden, and records the selection time.
 * Each focus change, gained or lost, also sets the row's name view selected state to match.
 */
package app.livetv.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.TvBoxVlcNormalTvPlayerActivity;
import com.daldelor.shvilla.R;

import adapters.ChannelListAdapter;
import model.ChannelEntry;

public final class TvBoxVlcChannelListListener implements ChannelListAdapter.ItemLongClickListener, ChannelListAdapter.ItemSelectedListener {
    public final TvBoxVlcNormalTvPlayerActivity activity;

    public TvBoxVlcChannelListListener(TvBoxVlcNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View itemView) {
        // Two long toasts are shown one after the other, first announcing edit mode and then the
        // rearrange hint.
        Toast.makeText(activity, activity.getResources().getString(R.string.edit_mode_is_on), Toast.LENGTH_LONG).show();
        Toast.makeText(activity, activity.getResources().getString(R.string.rearrange_mode_ok), Toast.LENGTH_LONG).show();
        activity.channelAdapter.setReArrangeMode(true);
        activity.editModeLayout.setVisibility(View.VISIBLE);
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public void onItemSelected(RecyclerView parent, int position, View itemView, boolean hasFocus) {
        if (hasFocus) {
            try {
                ChannelEntry channel = activity.channels.get(position);
                // position is zero-based, while the counter is one-based: position 0 of 120 channels shows
                // "(1 / 120)".
                try{
                    activity.currentChannelNumber = position + 1;
                    if(activity.channelCountText!=null) {
                        activity.channelCountText.setText("(" + activity.currentChannelNumber + " / " + activity.channelCount + ")");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Uses the channel's own number, which need not equal position + 1.
                activity.channelNameText.setText(channel.number + ". " + channel.name);
                // If the panel is already showing, only the selection time is refreshed; otherwise
                // the hide task is posted 100 ms ahead, the time is recorded and the panel is
                // shown.
                if (activity.channelInfoLayout.getVisibility() == View.VISIBLE){
                    activity.lastSelectionTime = SystemClock.uptimeMillis();
                } else{
                    activity.infoHidden = false;
                    new Handler().postDelayed(activity.hideInfoRunnable, 100);
                    activity.lastSelectionTime = SystemClock.uptimeMillis();

                    activity.channelInfoLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        // Runs outside the try and for both gained and lost focus, so the row's name view always
        // ends up with the same selected state as its focus.
        TextView nameView = itemView.findViewById(R.id.chan_name);
        if (hasFocus) {
            nameView.setSelected(true);
        } else {
            nameView.setSelected(false);
        }
    }
}
