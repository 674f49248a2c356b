/*
 * Toggles the activity's current channel in the favourites stored under the given playlist key,
 * updates the favourite button label and shows a long toast that starts with the channel name.
 * Inside the favourites category a click only removes, then reloads the favourite channels.
 * Elsewhere it adds or removes depending on whether the name is already stored, then reports the
 * change through onFavouritesChanged. Exceptions are printed and swallowed.
 */
package app.livetv.listeners;

import android.view.View;
import android.widget.Toast;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;
import com.daldelor.shvilla.R;

public class IjkFavouriteToggleListener implements View.OnClickListener {
    public final TvBoxIjkTvPlayerActivity activity;
    public final String playlistKey;
    public IjkFavouriteToggleListener(TvBoxIjkTvPlayerActivity activity, String playlistKey) {
        this.activity = activity;
        this.playlistKey = playlistKey;
    }
    @Override
    public void onClick(View v) {
        try {
            // With no channel selected the click does nothing.
            if (activity.currentChannel == null) return;
            String message;
            // This path sets the remove label before removing, rebuilds the list through
            // reloadFavouriteChannels, and does not call onFavouritesChanged.
            if (activity.isFavouritesCategory) {
                activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                activity.favouritesStore.removeFavourite(activity.currentChannel, playlistKey);
                activity.reloadFavouriteChannels();
                Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
            } else {
                // Membership is tested by channel name, while addFavourite and removeFavourite
                // receive the whole channel entry.
                if (activity.favouritesStore.getFavourites(playlistKey).contains(activity.currentChannel.name)) {
                    activity.favouritesStore.removeFavourite(activity.currentChannel, playlistKey);
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                    message = activity.currentChannel.name + activity.getResources().getString(R.string.removed_from_favourites);
                    Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    activity.favouritesStore.addFavourite(activity.currentChannel, playlistKey);
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    message = activity.currentChannel.name + activity.getResources().getString(R.string.added_to_favourites);
                    Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
                }
                // Reached after either an add or a remove outside the favourites category.
                activity.onFavouritesChanged("yes");
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
