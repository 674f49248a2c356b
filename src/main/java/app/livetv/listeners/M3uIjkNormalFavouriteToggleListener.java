/*
 * Toggles the current channel in the favourites store that the IJK normal player activity holds
 * statically, with each key formed as AppConfig.keyPrefix plus the channel name. In the favourites
 * category a click removes the channel and rebuilds the activity's channels and
 * CachedData.favouriteNames from the remaining keys. Elsewhere the click adds or removes by key
 * membership and then calls onFavouritesChanged. A long toast and the favourite button text
 * reflect the result, and exceptions are printed and swallowed.
 */
package app.livetv.listeners;

import android.view.View;
import android.widget.Toast;

import com.daldelor.shvilla.LiveTv.M3uTvBoxIjkNormalTvPlayerActivity;
import com.daldelor.shvilla.R;

import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import model.ChannelRecord;

public class M3uIjkNormalFavouriteToggleListener implements View.OnClickListener {
    public final M3uTvBoxIjkNormalTvPlayerActivity activity;
    public M3uIjkNormalFavouriteToggleListener(M3uTvBoxIjkNormalTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            // Ignored when no channel is current.
            if (activity.currentChannel == null) return;
            if (activity.isFavouritesCategory) {
                activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                // The key must be built exactly as when adding, or the removal finds nothing.
                M3uTvBoxIjkNormalTvPlayerActivity.favouritesStore.remove("" + AppConfig.keyPrefix + activity.currentChannel.name);
                // Cleared together and refilled in the same loop, so both lists end with the same
                // length.
                activity.channels.clear();
                CachedData.favouriteNames.clear();
                for (String fav : M3uTvBoxIjkNormalTvPlayerActivity.favouritesStore.getAll()) {
                    // Keys without the prefix, or whose name is missing from
                    // ChannelRecord.channelMap, are skipped; if keyPrefix were "p_", the key
                    // "p_Sport" would restore channelMap.get("Sport").
                    if (fav.startsWith(AppConfig.keyPrefix) && ChannelRecord.channelMap.get(fav.substring(AppConfig.keyPrefix.length())) != null) {
                        activity.channels.add(ChannelRecord.channelMap.get(fav.substring(AppConfig.keyPrefix.length())));
                        // An empty placeholder per restored channel keeps this list index-aligned
                        // with channels.
                        CachedData.favouriteNames.add("");
                    }
                }
                activity.channelAdapter.notifyDataSetChanged();
                activity.channelList.invalidate();
                activity.optionsLayout.clearFocus();
                Toast.makeText(activity.getBaseContext(), "" + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
            } else {
                Vector<String> favouriteKeys = M3uTvBoxIjkNormalTvPlayerActivity.favouritesStore.getAll();
                // The prefixed key's presence picks the branch: remove when present, add when
                // absent.
                if (favouriteKeys.contains("" + AppConfig.keyPrefix + activity.currentChannel.name)) {
                    M3uTvBoxIjkNormalTvPlayerActivity.favouritesStore.remove("" + AppConfig.keyPrefix + activity.currentChannel.name);
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                    Toast.makeText(activity.getBaseContext(), "" + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                } else {
                    M3uTvBoxIjkNormalTvPlayerActivity.favouritesStore.add("" + AppConfig.keyPrefix + activity.currentChannel.name);
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    Toast.makeText(activity.getBaseContext(), "" + activity.getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
                }
                // Only the toggle path reports the change; the favourites-category rebuild above
                // does not.
                activity.onFavouritesChanged("yes");
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
