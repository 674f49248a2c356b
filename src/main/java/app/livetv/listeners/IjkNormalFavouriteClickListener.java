/*
 * Click handler for the favourite button of the Ijk normal player screen; it acts on the
 * activity's selectedChannel inside the favourites list keyed by channelId. In favourites mode it
 * only removes the channel and reloads that list. Otherwise it toggles membership, updates the
 * button label and refreshes the channel list.
 */
package app.livetv.listeners;

import android.view.View;
import android.widget.Toast;

import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;
import com.daldelor.shvilla.R;

public class IjkNormalFavouriteClickListener implements View.OnClickListener {
    public final TvBoxIjkNormalTvPlayerActivity activity;
    public final String channelId;

    public IjkNormalFavouriteClickListener(TvBoxIjkNormalTvPlayerActivity activity, String channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public void onClick(View v) {
        try {
            // A click does nothing while no channel is selected.
            if (activity.selectedChannel != null) {
                if (activity.favouritesMode) {
                    // In favourites mode a click always removes the channel and never adds it.
                    activity.favouriteButtonText.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    activity.favouritesStore.removeFavourite(activity.selectedChannel, channelId);
                    activity.reloadFavourites();
                    Toast.makeText(activity.getBaseContext(), activity.selectedChannel.name + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                } else {
                    // Membership is checked by the channel's name in the favourites stored for
                    // channelId.
                    if (activity.favouritesStore.getFavourites(channelId).contains(activity.selectedChannel.name)) {
                        activity.favouritesStore.removeFavourite(activity.selectedChannel, channelId);
                        activity.favouriteButtonText.setText(activity.getResources().getString(R.string.add_to_favourite));
                        Toast.makeText(activity.getBaseContext(), activity.selectedChannel.name+activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                    } else {
                        activity.favouritesStore.addFavourite(activity.selectedChannel, channelId);
                        activity.favouriteButtonText.setText(activity.getResources().getString(R.string.remove_from_favourites));
                        Toast.makeText(activity.getBaseContext(), activity.selectedChannel.name+activity.getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
                    }
                    // Runs after both toggle branches but not in favourites mode, which calls
                    // reloadFavourites instead.
                    activity.refreshChannels("yes");
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the steps completed before it stay in effect.
            e.printStackTrace();
        }
    }
}
