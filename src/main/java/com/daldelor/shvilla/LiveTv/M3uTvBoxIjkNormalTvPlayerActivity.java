/*
 * The normal live screen with the built-in VideoView: channels from the shared
 * ChannelRecord.channelMap, or only favourites, in a list beside the video. onFavouritesChanged
 * refills that list in place. playChannel updates the favourite button text and plays the stream.
 * A click on the video goes to M3uIjkNormalClickListener, which gets this activity.
 * handleButtonClick shows or hides the options with the favourite button.
 */
package com.daldelor.shvilla.LiveTv;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;

import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.M3uIjkNormalClickListener;
import app.livetv.listeners.M3uIjkNormalFavouriteToggleListener;
import app.store.FavouritesStore;
import app.ui.AppConfig;
import model.CategoryItem;
import model.ChannelEntry;
import model.ChannelRecord;

/**
 * The normal live screen of the username (M3U) login with the Android player: the channel list, or
 * its favourites, beside a VideoView; a click on the picture opens the options with the favourite
 * button.
 */
public class M3uTvBoxIjkNormalTvPlayerActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares it. Its entries are AppConfig.keyPrefix
     * plus a channel name.
     */
    public static FavouritesStore favouritesStore = new FavouritesStore();
    /**
     * Given to ChannelListAdapter in onCreate. onFavouritesChanged clears and refills this same
     * Vector.
     */
    public Vector<ChannelEntry> channels = new Vector<ChannelEntry>();
    public ChannelEntry currentChannel;
    public boolean isFavouritesCategory;
    public ChannelListAdapter channelAdapter;
    public RecyclerView channelList;
    public VideoView videoView;
    public View optionsLayout;
    public Button favouriteButton;
    public Button categoryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u_tv_box_ijk);
        try {
            videoView = findViewById(R.id.video_view);
            channelList = findViewById(R.id.channel_list);
            optionsLayout = findViewById(R.id.options_layout);
            favouriteButton = findViewById(R.id.favourite_button);
            categoryButton = findViewById(R.id.category_button);
            // The options start hidden; handleButtonClick toggles them.
            optionsLayout.setVisibility(View.GONE);

            channelAdapter = new ChannelListAdapter(channels);
            channelAdapter.clickListener = new ChannelListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View itemView) {
                    // The position indexes channels, the Vector the adapter was built over.
                    playChannel(channels.get(position));
                }
            };
            channelList.setLayoutManager(new LinearLayoutManager(this));
            channelList.setAdapter(channelAdapter);

            videoView.setOnClickListener(new M3uIjkNormalClickListener(this));
            // The toggle listener gets this activity, so it can read currentChannel and update the
            // button.
            favouriteButton.setOnClickListener(new M3uIjkNormalFavouriteToggleListener(this));
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press flips the mode, updates the button text, and rebuilds the list.
                    isFavouritesCategory = !isFavouritesCategory;
                    categoryButton.setText(isFavouritesCategory ? R.string.favourites : R.string.all_channels);
                    onFavouritesChanged("no");
                }
            });
            // The argument is not read by onFavouritesChanged.
            onFavouritesChanged("no");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every channel of ChannelRecord.channelMap but those of adult categories, or in the favourites category those whose
     * key (AppConfig.keyPrefix + name) the favourites store holds.
     */
    public void onFavouritesChanged(String toggled) {
        try {
            channels.clear();
            // A channel whose category id is not found is kept. In favourites mode, a channel
            // named News stays only if the store holds keyPrefix plus News.
            for (ChannelEntry channel : ChannelRecord.channelMap.values()) {
                CategoryItem category = CategoryItem.categoriesById.get(channel.categoryId);
                // A channel in an adult category is dropped even if it is a favourite.
                if ((category == null || !HomeActivity.isAdultContent(null, category.name))
                        && (!isFavouritesCategory || favouritesStore.getAll().contains(AppConfig.keyPrefix + channel.name))) {
                    channels.add(channel);
                }
            }
            // The list is redrawn once, after the whole refill.
            channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plays <stream base URL>/<username>/<password>/<stream id> of the channel. */
    public void playChannel(ChannelEntry channel) {
        // A null channel first sets currentChannel to null; reading channel.name then throws, the
        // catch prints it, and nothing plays.
        try {
            currentChannel = channel;
            // If the channel is already a favourite, the button offers removal; otherwise it
            // offers adding.
            favouriteButton.setText(favouritesStore.getAll().contains(AppConfig.keyPrefix + channel.name) ? R.string.remove_from_favourites : R.string.add_to_favourite);
            // For base B, user U, password P and stream id 12, the URI is B/U/P/12. A new URI
            // replaces the stream that was playing.
            videoView.setVideoURI(Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows or hides the options with the favourite button. */
    public void handleButtonClick() {
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            optionsLayout.setVisibility(View.GONE);
        } else {
            optionsLayout.setVisibility(View.VISIBLE);
            // Focus moves to the favourite button so a remote can press it straight away.
            favouriteButton.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and the player released before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
