/*
 * A live TV screen that lists channels from the shared ChannelRecord.channelMap and plays the
 * chosen one with ExoPlayer on a SurfaceView. reloadChannels refills the channel list in place and
 * notifies the adapter. categoryButton switches between all channels and favourites and then
 * reloads. playChannel updates the favourite label, creates the player once on first use and
 * reuses it, and onDestroy releases it.
 */
package com.daldelor.shvilla.LiveTv;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.FavouriteClickListener;
import app.store.FavouritesStore;
import app.ui.AppConfig;
import model.CategoryItem;
import model.ChannelEntry;
import model.ChannelRecord;

/**
 * The normal live screen of the username (M3U) login with the Exo player: the channel list, or its
 * favourites, beside the picture and the favourite button.
 */
public class M3uTvBoxExoNormalTvPlayerActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares it. Its entries are AppConfig.keyPrefix
     * plus a channel name.
     */
    public static FavouritesStore favouritesStore = new FavouritesStore();
    /**
     * Given to ChannelListAdapter in onCreate. reloadChannels clears and refills this same Vector,
     * then notifies the adapter.
     */
    public Vector<ChannelEntry> channelList = new Vector<ChannelEntry>();
    public ChannelEntry currentChannel;
    /**
     * false lists every allowed channel; true keeps only favourites.
     */
    public boolean favouritesMode;
    public ChannelListAdapter channelAdapter;
    public RecyclerView channelListView;
    public SurfaceView surfaceView;
    public TextView favouriteLabel;
    public View favouriteButton;
    public Button categoryButton;
    /**
     * null until the first playChannel call, and set back to null in onDestroy.
     */
    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u_tv_box_exo);
        try {
            surfaceView = findViewById(R.id.surface_view);
            channelListView = findViewById(R.id.channel_list);
            favouriteLabel = findViewById(R.id.favourite_button);
            // The label and the click target are the same view; FavouriteClickListener gets this
            // activity.
            favouriteButton = favouriteLabel;
            categoryButton = findViewById(R.id.category_button);

            channelAdapter = new ChannelListAdapter(channelList);
            channelAdapter.clickListener = new ChannelListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View itemView) {
                    // The position indexes channelList, the Vector the adapter was built over.
                    playChannel(channelList.get(position));
                }
            };
            channelListView.setLayoutManager(new LinearLayoutManager(this));
            channelListView.setAdapter(channelAdapter);

            favouriteButton.setOnClickListener(new FavouriteClickListener(this));
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press flips the mode: starting false, one press shows favourites and
                    // sets the button text to the favourites string.
                    favouritesMode = !favouritesMode;
                    categoryButton.setText(favouritesMode ? R.string.favourites : R.string.all_channels);
                    // The argument is not read by reloadChannels.
                    reloadChannels("no");
                }
            });
            reloadChannels("no");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every channel of ChannelRecord.channelMap but those of adult categories, or in favourites mode those whose key
     * (AppConfig.keyPrefix + name) the favourites store holds.
     */
    public void reloadChannels(String toggled) {
        try {
            // Clearing first means channels are added in the iteration order of channelMap's
            // values.
            channelList.clear();
            for (ChannelEntry channel : ChannelRecord.channelMap.values()) {
                // A channel whose category id is not found is kept, since null passes the first
                // test.
                CategoryItem category = CategoryItem.categoriesById.get(channel.categoryId);
                // A channel in an adult category is dropped even if it is a favourite. In
                // favourites mode a channel named News is kept only if the store holds keyPrefix
                // plus News.
                if ((category == null || !HomeActivity.isAdultContent(null, category.name))
                        && (!favouritesMode || favouritesStore.getAll().contains(AppConfig.keyPrefix + channel.name))) {
                    channelList.add(channel);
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
        try {
            currentChannel = channel;
            // If the channel is already a favourite, the label offers removal; otherwise it offers
            // adding.
            favouriteLabel.setText(favouritesStore.getAll().contains(AppConfig.keyPrefix + channel.name) ? R.string.remove_from_favourites : R.string.add_to_favourite);
            // Built only on the first play, with a custom HTTP user agent, and then reused. The
            // surface is attached only here.
            if (player == null) {
                player = new SimpleExoPlayer.Builder(this)
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent("drydenting")))
                        .build();
                player.setVideoSurfaceView(surfaceView);
            }
            // For base B, user U, password P and stream id 12, the URI is B/U/P/12. setMediaItem
            // replaces whatever was playing.
            player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.prepare();
            // Playback starts as soon as the prepared stream is ready.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and sets it to null before super.onDestroy, so no later code uses a
        // released player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
