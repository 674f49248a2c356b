/*
 * Handles long-click and focus events from the channel list of the ExoPlayer TV activity. A long
 * click puts the channel adapter into rearrange mode and shows the edit bar. When a row gains
 * focus, the channel counter and the channel name are updated, and the info banner is either shown
 * or has its timestamp refreshed. All state lives on the activity.
 */
package app.livetv.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;
import com.daldelor.shvilla.R;

import model.ChannelEntry;
import adapters.ChannelListAdapter;

public final class RecyclerItemListener implements ChannelListAdapter.ItemLongClickListener, ChannelListAdapter.ItemSelectedListener {
    public final TvBoxExoTvPlayerActivity activity;

    public RecyclerItemListener(TvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View view) {
        // Two long toasts are queued one after the other. Returning true consumes the long click,
        // so no ordinary click follows it.
        Toast.makeText(activity, activity.getResources().getString(R.string.edit_mode_is_on), Toast.LENGTH_LONG).show();
        Toast.makeText(activity, activity.getResources().getString(R.string.rearrange_mode_ok), Toast.LENGTH_LONG).show();
        activity.channelAdapter.setReArrangeMode(true);
        activity.editModeBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, int position, View itemView, boolean hasFocus) {
        // Focus loss is ignored; only the row that gains focus updates the banner.
        if (hasFocus) {
            try {
                // position indexes activity.channels directly. An out-of-range position throws,
                // and the outer catch prints it.
                ChannelEntry channel = activity.channels.get(position);

                // set the channel number
                try {
                    // The counter is one-based for display: position 4 shows "(5 / N)", where N is
                    // the activity's channelCount.
                    activity.currentChannelNumber = position + 1;
                    if (activity.channelCounterText != null) {
                        activity.channelCounterText.setText("(" + activity.currentChannelNumber + " / " + activity.channelCount + ")");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // set channel number and name
                activity.channelNameText.setText(channel.number + ". " + channel.name);
                // A banner that is already visible only gets its timestamp refreshed. uptimeMillis
                // does not change with wall-clock adjustments.
                if (activity.infoBanner.getVisibility() == View.VISIBLE) {
                    activity.lastInfoBannerTime = SystemClock.uptimeMillis();
                } else {
                    // show the info banner
                    activity.infoBannerTimerStopped = false;
                    // The runnable is posted 100 ms later on a handler for the current thread,
                    // after the stopped flag has been cleared.
                    new Handler().postDelayed(activity.infoBannerRunnable,
                            100);
                    // start the inactivity timer
                    activity.lastInfoBannerTime = SystemClock.uptimeMillis();
                    // start the info banner visibility
                    activity.infoBanner.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
