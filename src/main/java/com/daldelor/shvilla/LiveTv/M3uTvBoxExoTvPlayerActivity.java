/*
 * The classic live screen: channels from the shared ChannelRecord.channelMap, or only favourites,
 * listed beside a SurfaceView that ExoPlayer draws on. onFavouritesChanged refills the list in
 * place. playChannel shows the loading layout, builds the player and its track selector on first
 * use, and queues the stream. Key and click listeners on the surface get this activity and can
 * call handleButtonClick, which shows or hides the options with the favourite button.
 * retryRunnable replays currentChannel, and onDestroy cancels it before releasing the player.
 */
package com.daldelor.shvilla.LiveTv;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.ExoButtonClickListener;
import app.livetv.listeners.M3uExoFavouriteToggleListener;
import app.livetv.listeners.M3uExoKeyListener;
import app.livetv.listeners.M3uPlayerEventListener;
import app.livetv.listeners.TrackSelectionListener;
import app.store.FavouritesStore;
import app.ui.AppConfig;
import app.ui.TrackOption;
import model.CategoryItem;
import model.ChannelEntry;
import model.ChannelRecord;

/**
 * The classic live screen of the username (M3U) login: the channel list, or its favourites, beside
 * an ExoPlayer surface; a click on the picture opens the options with the favourite button.
 */
public class M3uTvBoxExoTvPlayerActivity extends AppCompatActivity {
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
    /**
     * The channel playing, or last asked for; retryRunnable plays it again.
     */
    public ChannelEntry currentChannel;
    public boolean isFavouritesCategory;
    public ChannelListAdapter channelAdapter;
    public RecyclerView channelList;
    public SurfaceView surfaceView;
    public View optionsLayout;
    public Button favouriteButton;
    public Button categoryButton;
    public View loadingLayout;
    public View errorView;
    public TextView resolutionText;
    public String resolution;
    public SimpleExoPlayer player;
    /**
     * Created with the player on the first playChannel call, and null until then.
     */
    public DefaultTrackSelector trackSelector;
    public ArrayList<TrackOption> audioTracks = new ArrayList<>();
    public ArrayList<TrackOption> videoTracks = new ArrayList<>();
    public ArrayList<TrackOption> subtitleTracks = new ArrayList<>();
    public Handler retryHandler = new Handler();
    /**
     * Plays currentChannel again when posted to retryHandler. If nothing was chosen yet,
     * playChannel's null check makes it do nothing.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u_tv_box_exo);
        try {
            surfaceView = findViewById(R.id.surface_view);
            channelList = findViewById(R.id.channel_list);
            optionsLayout = findViewById(R.id.options_layout);
            favouriteButton = findViewById(R.id.favourite_button);
            categoryButton = findViewById(R.id.category_button);
            loadingLayout = findViewById(R.id.loading_layout);
            errorView = findViewById(R.id.error_view);
            resolutionText = findViewById(R.id.resolution_text);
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

            // Both listeners get this activity, so remote keys and clicks on the picture can reach
            // its methods.
            surfaceView.setOnKeyListener(new M3uExoKeyListener(this));
            surfaceView.setOnClickListener(new ExoButtonClickListener(this));
            favouriteButton.setOnClickListener(new M3uExoFavouriteToggleListener(this));
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press flips the mode, updates the button text, and rebuilds the list.
                    isFavouritesCategory = !isFavouritesCategory;
                    categoryButton.setText(isFavouritesCategory ? R.string.favourites : R.string.all_channels);
                    // The argument is not read by onFavouritesChanged.
                    onFavouritesChanged("no");
                }
            });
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
            // A channel whose category id is not found is kept. A channel in an adult category is
            // dropped even if it is a favourite.
            for (ChannelEntry channel : ChannelRecord.channelMap.values()) {
                CategoryItem category = CategoryItem.categoriesById.get(channel.categoryId);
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
        // Returns early so a retry before any channel was chosen does nothing.
        if (channel == null) {
            return;
        }
        try {
            currentChannel = channel;
            // The loading layout is shown at the start of every play, including retries.
            loadingLayout.setVisibility(View.VISIBLE);
            // If the channel is already a favourite, the button offers removal; otherwise it
            // offers adding.
            favouriteButton.setText(favouritesStore.getAll().contains(AppConfig.keyPrefix + channel.name) ? R.string.remove_from_favourites : R.string.add_to_favourite);
            // The player, track selector, surface and listeners are set up only once. Later plays
            // reuse them, so the listeners are not added twice.
            if (player == null) {
                trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
                // With EXTENSION_RENDERER_MODE_PREFER, extension renderers are used ahead of the
                // platform decoders when they are present.
                player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER))
                        .setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl())
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent("drydenting")))
                        .build();
                player.setVideoSurfaceView(surfaceView);
                player.addListener(new M3uPlayerEventListener(this));
                player.addVideoListener(new TrackSelectionListener(this));
            }
            // For base B, user U, password P and stream id 12, the URI is B/U/P/12. setMediaItem
            // replaces the previous stream.
            player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.prepare();
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows or hides the options with the favourite button. */
    public void handleButtonClick() {
        // When the options are opened, focus moves to the favourite button so a remote can press
        // it straight away.
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            optionsLayout.setVisibility(View.GONE);
        } else {
            optionsLayout.setVisibility(View.VISIBLE);
            favouriteButton.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Pending retries are cancelled first so none can replay a channel on a released player.
        retryHandler.removeCallbacks(retryRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
