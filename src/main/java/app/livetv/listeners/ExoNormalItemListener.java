/*
 * Handles long-press and focus events from the channel list of the Exo normal player screen by
 * writing directly into that activity's fields and views. A long press switches the adapter into
 * rearrange mode. A selection change updates the position counter, the channel title and the
 * auto-hiding info panel, then marks the row's name view as selected or not.
 */
package app.livetv.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.R;

import adapters.ChannelListAdapter;
import model.ChannelEntry;

public final class ExoNormalItemListener implements ChannelListAdapter.ItemLongClickListener, ChannelListAdapter.ItemSelectedListener {
    public final TvBoxExoNormalTvPlayerActivity activity;

    public ExoNormalItemListener(TvBoxExoNormalTvPlayerActivity activity) {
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
                    // channelPosition is one-based: selecting row 4 of 20 stores 5 and shows "(5 /
                    // 20)".
                    activity.channelPosition = position + 1;
                    if (activity.channelCountText != null) {
                        activity.channelCountText.setText("(" + activity.channelPosition + " / " + activity.channelCount + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title is the number, a period and the name, for example "7. News".
                activity.channelNameText.setText(currentChannel.number + ". " + currentChannel.name);
                // While the panel is shown, only the timestamp is refreshed.
                if (activity.channelInfoPanel.getVisibility() == View.VISIBLE) {
                    activity.panelShownAt = SystemClock.uptimeMillis();
                } else {
                    activity.hideTimerCancelled = false;
                    // The no-argument Handler posts to the current thread's looper, so this must
                    // run on a thread that has one, normally the UI thread.
                    new Handler().postDelayed(activity.panelHideRunnable, 100);
                    activity.panelShownAt = SystemClock.uptimeMillis();
                    activity.channelInfoPanel.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A position outside channels makes get throw; the exception is caught here, and
                // the name view below is still updated.
                e.printStackTrace();
            }
        }
        // Runs for both selection and deselection, outside the try, so the row's chan_name view
        // always follows the selected flag.
        TextView nameView = itemView.findViewById(R.id.chan_name);
        if (selected) {
            nameView.setSelected(true);
        } else {
            nameView.setSelected(false);
        }
    }


}
