/*
 * Adds or removes the current channel in a favourites store held statically on the player
 * activity, with each key formed as AppConfig.keyPrefix followed by the channel name. In the
 * favourites category a click removes the channel, then rebuilds the activity's channel list and
 * CachedData.favouriteNames from the keys that remain. Elsewhere the click toggles by key
 * membership and calls onFavouritesChanged. The button text and a long toast show the outcome, and
 * exceptions are printed and swallowed.
 */
package app.livetv.listeners;

import android.view.View;
import android.widget.Toast;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;
import com.daldelor.shvilla.R;

import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import model.ChannelRecord;

public class M3uExoFavouriteToggleListener implements View.OnClickListener {
    public final M3uTvBoxExoTvPlayerActivity activity;
    public M3uExoFavouriteToggleListener(M3uTvBoxExoTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            // Nothing happens until a channel is current.
            if (activity.currentChannel == null) return;
            if (activity.isFavouritesCategory) {
                activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                // Removed by key, so the key text must match the one used when the channel was
                // added.
                M3uTvBoxExoTvPlayerActivity.favouritesStore.remove("" + AppConfig.keyPrefix + activity.currentChannel.name);
                // Both lists are cleared and then refilled together, which keeps them the same
                // length.
                activity.channels.clear();
                CachedData.favouriteNames.clear();
                for (String fav : M3uTvBoxExoTvPlayerActivity.favouritesStore.getAll()) {
                    // A key is restored only if it has the prefix and the rest names a channel in
                    // ChannelRecord.channelMap; if keyPrefix were "p_", the key "p_News" would
                    // look up "News", and a name missing from the map is dropped.
                    if (fav.startsWith(AppConfig.keyPrefix) && ChannelRecord.channelMap.get(fav.substring(AppConfig.keyPrefix.length())) != null) {
                        activity.channels.add(ChannelRecord.channelMap.get(fav.substring(AppConfig.keyPrefix.length())));
                        // One empty entry per restored channel keeps favouriteNames index-aligned
                        // with channels.
                        CachedData.favouriteNames.add("");
                    }
                }
                activity.channelAdapter.notifyDataSetChanged();
                activity.channelList.invalidate();
                activity.optionsLayout.clearFocus();
                Toast.makeText(activity.getBaseContext(), "" + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
            } else {
                Vector<String> favouriteKeys = M3uTvBoxExoTvPlayerActivity.favouritesStore.getAll();
                // Presence of the prefixed key decides the action: a present key is removed and
                // the label offers adding, an absent key is added and the label offers removal.
                if (favouriteKeys.contains("" + AppConfig.keyPrefix + activity.currentChannel.name)) {
                    M3uTvBoxExoTvPlayerActivity.favouritesStore.remove("" + AppConfig.keyPrefix + activity.currentChannel.name);
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                    Toast.makeText(activity.getBaseContext(), "" + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                } else {
                    M3uTvBoxExoTvPlayerActivity.favouritesStore.add("" + AppConfig.keyPrefix + activity.currentChannel.name);
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    Toast.makeText(activity.getBaseContext(), "" + activity.getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
                }
                // Called only on the toggle path, not after the favourites-category rebuild above.
                activity.onFavouritesChanged("yes");
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
