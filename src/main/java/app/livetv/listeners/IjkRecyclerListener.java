/*
 * Handles long-press and focus events from the channel list of the Ijk player screen by writing
 * into that activity's fields. A long press turns on rearrange mode. A selection updates the
 * one-based position counter, the channel title and the info panel, and schedules the panel's hide
 * runnable only when the panel was hidden. Deselection changes nothing.
 */
package app.livetv.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;
import com.daldelor.shvilla.R;

import adapters.ChannelListAdapter;
import model.ChannelEntry;

public final class IjkRecyclerListener implements ChannelListAdapter.ItemLongClickListener, ChannelListAdapter.ItemSelectedListener {
    public final TvBoxIjkTvPlayerActivity activity;

    public IjkRecyclerListener(TvBoxIjkTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recycler, int position, View itemView) {
        Toast.makeText(activity, activity.getResources().getString(R.string.edit_mode_is_on), Toast.LENGTH_LONG).show();
        Toast.makeText(activity, activity.getResources().getString(R.string.rearrange_mode_ok), Toast.LENGTH_LONG).show();
        activity.channelAdapter.setReArrangeMode(true);
        activity.editModeBanner.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onItemSelected(RecyclerView recycler, int position, View itemView, boolean selected) {
        if (selected) {
            try {
                ChannelEntry currentChannel = activity.channels.get(position);
                try {
                    // Row index 0 becomes position 1, so with 12 channels the counter reads "(1 /
                    // 12)".
                    activity.channelPosition = position + 1;
                    if (activity.channelCountText != null) {
                        activity.channelCountText.setText("(" + activity.channelPosition + " / " + activity.channelCount + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.channelNameText.setText(currentChannel.number + ". " + currentChannel.name);
                // An open panel only gets a new timestamp; a hidden panel also has
                // hideTimerCancelled reset and panelHideRunnable posted after 100 ms on this
                // thread's looper before it is shown.
                if (activity.channelInfoPanel.getVisibility() == View.VISIBLE) {
                    activity.panelShownAt = SystemClock.uptimeMillis();
                } else {
                    activity.hideTimerCancelled = false;
                    new Handler().postDelayed(activity.panelHideRunnable, 100);
                    activity.panelShownAt = SystemClock.uptimeMillis();
                    activity.channelInfoPanel.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // An out-of-range position makes channels.get throw; the exception is printed and
                // nothing is updated.
                e.printStackTrace();
            }
        }
    }

}
