/*
 * Shows a live TV screen with Android's VideoView. Categories, sorted once in onCreate, fill a
 * channel list from the channel database. A category named "Favourite" lists the favourite
 * channels found across all categories, and a click on a row plays that channel. playChannel
 * records selectedChannel and labels the favourite button from FavouritesStore under favouriteKey,
 * the same key the button's listener receives. refreshChannels only redraws the rows, and
 * onDestroy stops playback.
 */
package com.daldelor.shvilla.LiveTv;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.R;

import java.util.Collections;
import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.ChannelOrderComparator;
import app.livetv.listeners.IjkNormalFavouriteClickListener;
import app.store.FavouritesStore;
import app.ui.AppConfig;
import app.ui.ChannelSortComparator;
import database.ChannelDatabase;
import database.LiveTvDatabase;
import model.CategoryEntry;
import model.CategoryItem;
import model.ChannelEntry;

/**
 * The live TV screen of TV boxes with Android's player: the stored categories and channels, the
 * player and the favourite button. Its info text (IjkNormalOptionsSuccessListener) comes from a request whose
 * URL is a hidden string, so it is not made.
 */
public class TvBoxIjkNormalTvPlayerActivity extends AppCompatActivity {
    public static int initFlag;

    public ChannelDatabase channelDatabase;
    public final Vector<CategoryEntry> categories = new Vector<>();
    public final Vector<ChannelEntry> channels = new Vector<>();
    public ChannelListAdapter channelAdapter;
    public VideoView videoView;
    public ChannelEntry selectedChannel;
    public TextView favouriteButtonText;
    public final FavouritesStore favouritesStore = new FavouritesStore();
    /**
     * Built when the activity object is constructed, so it keeps the profile key current at that
     * moment for the whole life of the screen.
     */
    public final String favouriteKey = AppConfig.profileKey + "_live_";
    /**
     * Reset by every loadChannels call, true only while the favourites entry is shown.
     */
    public boolean favouritesMode;
    public boolean stopped;
    public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_ijk_normal_tv_player);
        try {
            videoView = findViewById(R.id.video_view);
            infoText = findViewById(R.id.info_text);
            favouriteButtonText = findViewById(R.id.favourite_button);
            // The listener shares favouriteKey with playChannel and reloadFavourites, so all three
            // use one favourites list.
            favouriteButtonText.setOnClickListener(new IjkNormalFavouriteClickListener(this, favouriteKey));

            channelDatabase = new ChannelDatabase(this);
            channelAdapter = new ChannelListAdapter(channels);
            // A click plays at once. This screen has no re-arrange branch.
            channelAdapter.clickListener = (recyclerView, position, itemView) -> playChannel(channels.get(position));
            RecyclerView channelRecyclerView = findViewById(R.id.channel_list);
            channelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            channelRecyclerView.setAdapter(channelAdapter);

            for (CategoryItem category : new LiveTvDatabase(this).getStoredCategories(AppConfig.profileKey)) {
                categories.add(new CategoryEntry(category));
            }
            // Sorting before the list view is built keeps the clicked position in step with the
            // categories vector.
            Collections.sort(categories, ChannelSortComparator.ijkNormalOrder);
            ListView categoryListView = findViewById(R.id.category_list);
            categoryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
            categoryListView.setOnItemClickListener((parent, view, position, id) -> loadChannels(categories.get(position)));
            // opens on the first category that holds channels
            for (CategoryEntry category : categories) {
                loadChannels(category);
                if (!channels.isEmpty()) {
                    // If the favourites entry sorts first and finds stored favourites, the screen
                    // opens on it.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the favourites, or the channels stored for the category in their saved order. */
    public void loadChannels(CategoryEntry category) {
        try {
            // An exact, case-sensitive match on name, while the database key below is built from
            // title.
            favouritesMode = category.name.equals("Favourite");
            if (favouritesMode) {
                reloadFavourites();
                return;
            }
            channels.clear();
            // Profile key p1 and title "Kids TV" give "p1_KidsTV".
            channels.addAll(channelDatabase.getChannels(AppConfig.profileKey + "_" + category.title.replace(" ", "").trim()));
            for (int i = 0; i < channels.size(); i++) {
                channels.get(i).sortIndex = i;
            }
            // Always sorted by ChannelOrderComparator here, with no preference consulted.
            Collections.sort(channels, ChannelOrderComparator.ijkNormalOrder);
            channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lists the stored channels whose names are among the favourites, each once. */
    public void reloadFavourites() {
        // Looked up on every reload, so the list reflects the store at that moment.
        Vector<String> names = favouritesStore.getFavourites(favouriteKey);
        channels.clear();
        // Walks every category, the favourites entry included, reading each one's rows from the
        // database.
        for (CategoryEntry category : categories) {
            for (ChannelEntry channel : channelDatabase.getChannels(AppConfig.profileKey + "_" + category.title.replace(" ", "").trim())) {
                // remove returns true only for a name still in the list and drops it, so a channel
                // stored in several categories is added once, from the first category walked. For
                // example, favourites A and B, with A in the first category and A and B in the
                // second, give A from the first and B from the second.
                if (names.remove(channel.name)) {
                    channels.add(channel);
                }
            }
        }
        // The rows follow category order, not the order of the favourites list.
        channelAdapter.notifyDataSetChanged();
    }

    public void refreshChannels(String changed) {
        // Redraws the rows without reloading them.
        channelAdapter.notifyDataSetChanged();
    }

    /** Plays the channel from streamBaseUrl/username/password/streamId. */
    public void playChannel(ChannelEntry channel) {
        try {
            selectedChannel = channel;
            // With base B, user U, password P and stream id 42 the video URI is B/U/P/42.
            videoView.setVideoURI(Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            videoView.start();
            // Checked on every play, so the label matches the favourites stored at that moment.
            favouriteButtonText.setText(getResources().getString(favouritesStore.getFavourites(favouriteKey).contains(channel.name)
                    ? R.string.remove_from_favourites : R.string.add_to_favourite));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        // Ends the VideoView's playback before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
