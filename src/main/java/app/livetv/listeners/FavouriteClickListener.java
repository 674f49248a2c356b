/*
 * Toggles the current channel in the shared favourites store when the favourite button is clicked.
 * How it toggles depends on whether the activity is in favourites mode. In that mode the click
 * always removes the channel and rebuilds the visible channel list from the keys that remain.
 * Otherwise the key is added or removed, and the activity then reloads its channels. Keys are
 * AppConfig.keyPrefix followed by the channel name. The store, the channel map and the favourite
 * name list are static and are shared across all instances.
 */
package app.livetv.listeners;

import android.view.View;
import android.widget.Toast;

import app.ui.AppConfig;
import app.ui.CachedData;
import model.ChannelRecord;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.R;

public class FavouriteClickListener implements View.OnClickListener {
    public FavouriteClickListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    @Override
    public void onClick(View view) {
        try {
            // With no channel selected there is no key to build, so the click is ignored.
            if (activity.currentChannel == null) {
                return;
            }
            if (activity.favouritesMode) {
                // In favourites mode the click only ever removes, and the label is set to the
                // remove text.
                activity.favouriteLabel.setText(activity.getResources().getString(R.string.remove_from_favourites));
                M3uTvBoxExoNormalTvPlayerActivity.favouritesStore.remove("" + AppConfig.keyPrefix + activity.currentChannel.name);
                activity.channelList.clear();
                CachedData.favouriteNames.clear();
                // Every stored key is scanned. Keys without the prefix are skipped, and the prefix
                // is stripped to look up the channel by name, so with prefix P the key P+News
                // looks up News. Names that are missing from channelMap are dropped from the list.
                for (String key : M3uTvBoxExoNormalTvPlayerActivity.favouritesStore.getAll()) {
                    if (key.startsWith(AppConfig.keyPrefix)) {
                        // keep only favourites whose channel is still known
                        if (ChannelRecord.channelMap.
                                get(key.substring(AppConfig.keyPrefix.length()))
                                != null) {
                            // Matches are added in the store's iteration order. One empty string
                            // is added to favouriteNames for each match, which keeps its size
                            // equal to channelList's.
                            activity.channelList.add(ChannelRecord.channelMap.
                                    get(key.substring(AppConfig.keyPrefix.length())));
                            CachedData.favouriteNames
                                    .add("");
                        }
                    }
                }
                // The adapter and the list view are refreshed only after the rebuild, and then
                // focus is taken off the button.
                activity.channelAdapter.notifyDataSetChanged();
                activity.channelListView.invalidate();
                activity.favouriteButton.clearFocus();
                Toast.makeText(activity.getBaseContext(),
                                "" +
                                        activity.getResources()
                                                .getString(R.string.removed_from_favourites),
                                Toast.LENGTH_LONG)
                        .show();
            } else {
                // Outside favourites mode the click toggles: a stored key is removed, otherwise it
                // is added. The label then offers the opposite action.
                if
                (M3uTvBoxExoNormalTvPlayerActivity.favouritesStore.getAll()
                        .contains("" + AppConfig.keyPrefix + activity.currentChannel.name)) {
                    M3uTvBoxExoNormalTvPlayerActivity.favouritesStore.remove("" + AppConfig.keyPrefix + activity.currentChannel.name);
                    activity.favouriteLabel.setText(activity.getResources().
                            getString(R.string.add_to_favourite));
                    Toast.makeText(activity.getBaseContext(),
                                    "" +
                                            activity.getResources().
                                                    getString(R.string.removed_from_favourites),
                                    Toast.LENGTH_LONG)
                            .show();
                } else {
                    M3uTvBoxExoNormalTvPlayerActivity.favouritesStore.add("" + AppConfig.keyPrefix + activity.currentChannel.name);
                    activity.favouriteLabel.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    Toast.makeText(activity.getBaseContext(),
                                    "" +
                                            activity.getResources().
                                                    getString(R.string.added_to_favourites),
                                    Toast.LENGTH_LONG)
                            .show();
                }
                // Both toggles end with a channel reload that passes "yes". Favourites mode skips
                // this reload and rebuilds the list in place instead.
                activity.reloadChannels("yes");
            }
        } catch (Exception e) {
            // Any failure, such as a missing view or resource, is only printed.
            e.printStackTrace();
        }
    }
}
