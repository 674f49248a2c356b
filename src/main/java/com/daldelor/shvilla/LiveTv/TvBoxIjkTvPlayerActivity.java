/*
 * Shows a live TV screen with Android's VideoView, the favourites and an overlay for the channel
 * played, and fetches that channel's short EPG. Categories come from LiveTvDatabase, and
 * loadChannels either lists the favourites found across all categories or the category's stored
 * channels under channelKey. onChannelClick saves a re-arranged order or calls playChannel, which
 * starts the stream, labels the favourite button, posts the overlay task and sends two EPG
 * requests through requestEpg. handleButtonClick hides or re-shows the overlay, and the static
 * methods set the progress bars.
 */
package com.daldelor.shvilla.LiveTv;

import android.app.UiModeManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.ChannelOrderComparator;
import app.livetv.listeners.IjkButtonClickListener;
import app.livetv.listeners.IjkEpgLoadListener;
import app.livetv.listeners.IjkEpgResponseListener;
import app.livetv.listeners.IjkFavouriteToggleListener;
import app.livetv.listeners.IjkRecyclerListener;
import app.livetv.listeners.IjkShowOverlayTask;
import app.livetv.listeners.IjkEpgLoadErrorLogger;
import app.livetv.listeners.IjkEpgResponseErrorLogger;
import app.store.FavouritesStore;
import app.ui.AppConfig;
import app.ui.ChannelSortComparator;
import database.ChannelDatabase;
import database.LiveTvDatabase;
import model.CategoryEntry;
import model.CategoryItem;
import model.ChannelEntry;
import model.EpgProgram;

/**
 * The classic live TV screen of TV boxes with Android's player: the stored categories and channels,
 * the favourites, and an overlay with the EPG of the channel played.
 */
public class TvBoxIjkTvPlayerActivity extends AppCompatActivity {
    public static int initFlag;

    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    public ChannelDatabase channelDatabase;
    public final Vector<CategoryEntry> categories = new Vector<>();
    public final Vector<ChannelEntry> channels = new Vector<>();
    public String channelKey;
    public int channelCount;
    public int channelPosition;
    public ChannelListAdapter channelAdapter;
    public View editModeBanner;
    public View channelInfoPanel;
    public TextView channelCountText;
    public TextView channelNameText;
    public long panelShownAt;
    public boolean hideTimerCancelled;
    /**
     * Created on the main thread, so the posted overlay task and the panel runnable run on the UI
     * thread.
     */
    public final Handler handler = new Handler();

    // hides the channel info panel 5 s after the last focus change
    public final Runnable panelHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Set by the hide below and by onDestroy, after which queued runs do nothing. Showing
            // the panel again needs the flag cleared and a new post.
            if (hideTimerCancelled) {
                return;
            }
            // Polls each second, so moving panelShownAt later delays the hide. Shown at 30000 ms,
            // a run at 33000 re-posts and a run at 35000 hides.
            if (SystemClock.uptimeMillis() - panelShownAt < 5000) {
                handler.postDelayed(this, 1000);
                return;
            }
            hideTimerCancelled = true;
            channelInfoPanel.setVisibility(View.GONE);
        }
    };

    public VideoView videoView;
    public ChannelEntry currentPlayback;
    /**
     * playChannel sets this and currentPlayback to the same channel.
     */
    public ChannelEntry currentChannel;
    public View overlayView;
    public Button favouriteButton;
    public final FavouritesStore favouritesStore = new FavouritesStore();
    /**
     * Built when the activity object is constructed, so it keeps the profile key of that moment.
     */
    public final String favouriteKey = AppConfig.profileKey + "_live_";
    /**
     * Reset by every loadChannels call, true only while the favourites entry is shown.
     */
    public boolean isFavouritesCategory;

    // The info line and the now / next bands share one list of programmes.
    public final Vector<EpgProgram> epgPrograms = new Vector<>();
    public ArrayAdapter<EpgProgram> tvEpgAdapter;
    public ArrayAdapter<EpgProgram> mobileEpgAdapter;
    public ListView epgListView;
    public TextView epgInfoText;
    public TextView epgDescriptionText;
    public TextView nowTitleText;
    public TextView nowTimeText;
    public TextView nextTitleText;
    public TextView nextTimeText;
    public SeekBar epgProgressBar;
    public SeekBar nowProgressBar;
    public String currentProgramTitle, epgInfoLine, epgDescription;
    public String nowEpgInfoLine, nowEpgDescription, nowTitle, nowTimeRange, nextTitle, nextTimeRange;
    // the EPG times' offset in milliseconds
    public long epgTimeOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_ijk_tv_player);
        try {
            uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            displayMetrics = getResources().getDisplayMetrics();
            videoView = findViewById(R.id.video_view);
            videoView.setOnClickListener(new IjkButtonClickListener(this));
            overlayView = findViewById(R.id.overlay);
            favouriteButton = findViewById(R.id.favourite_button);
            // The toggle listener and playChannel share favouriteKey and so work on one favourites
            // list.
            favouriteButton.setOnClickListener(new IjkFavouriteToggleListener(this, favouriteKey));
            editModeBanner = findViewById(R.id.edit_mode_bar);
            channelInfoPanel = findViewById(R.id.info_banner);
            channelCountText = findViewById(R.id.channel_counter);
            channelNameText = findViewById(R.id.channel_name);
            epgInfoText = findViewById(R.id.epg_info);
            epgDescriptionText = findViewById(R.id.epg_description);
            nowTitleText = findViewById(R.id.now_title);
            nowTimeText = findViewById(R.id.now_time);
            nextTitleText = findViewById(R.id.next_title);
            nextTimeText = findViewById(R.id.next_time);
            epgProgressBar = findViewById(R.id.epg_progress);
            nowProgressBar = findViewById(R.id.now_progress);
            // The TV adapter's activated layout keeps the selected programme highlighted.
            tvEpgAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, epgPrograms);
            mobileEpgAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, epgPrograms);
            epgListView = findViewById(R.id.epg_list);
            // A TV device, judged from UI mode and screen density, gets the highlighting adapter.
            epgListView.setAdapter(HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi) ? tvEpgAdapter : mobileEpgAdapter);

            channelDatabase = new ChannelDatabase(this);
            channelAdapter = new ChannelListAdapter(channels);
            IjkRecyclerListener itemListener = new IjkRecyclerListener(this);
            channelAdapter.longClickListener = itemListener;
            channelAdapter.selectedListener = itemListener;
            // Plain clicks go to onChannelClick, while long clicks and selection go to the shared
            // item listener.
            channelAdapter.clickListener = (recyclerView, position, itemView) -> onChannelClick(position);
            RecyclerView channelRecyclerView = findViewById(R.id.channel_list);
            channelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            channelRecyclerView.setAdapter(channelAdapter);

            for (CategoryItem category : new LiveTvDatabase(this).getStoredCategories(AppConfig.profileKey)) {
                categories.add(new CategoryEntry(category));
            }
            ListView categoryListView = findViewById(R.id.category_list);
            categoryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
            categoryListView.setOnItemClickListener((parent, view, position, id) -> loadChannels(categories.get(position)));
            // opens on the first category that holds channels
            for (CategoryEntry category : categories) {
                loadChannels(category);
                if (!channels.isEmpty()) {
                    // If no category holds channels, the loop ends on the last category, with
                    // channelKey naming it.
                    break;
                }
            }
        } catch (Exception e) {
            // A failure at any step leaves the later fields unset.
            e.printStackTrace();
        }
    }

    /**
     * Shows the favourites, or the channels stored for the category in the order the user arranged
     * or else by number.
     */
    public void loadChannels(CategoryEntry category) {
        try {
            // Set before the favourites check, so while favourites are shown it names the
            // favourites category, and a re-arrange save then writes the favourites list under
            // that key.
            channelKey = AppConfig.profileKey + "_" + category.title.replace(" ", "").trim();
            // An exact, case-sensitive match on name, while the key above uses title.
            isFavouritesCategory = category.name.equals("Favourite");
            if (isFavouritesCategory) {
                reloadFavouriteChannels();
                return;
            }
            channels.clear();
            channels.addAll(channelDatabase.getChannels(channelKey));
            for (int i = 0; i < channels.size(); i++) {
                // Gives each channel its database position before sorting, so the comparators can
                // see the stored order.
                channels.get(i).sortIndex = i;
            }
            // No stored preference value selects ChannelSortComparator, and the "yes" of a saved
            // re-arrange selects ChannelOrderComparator.
            Collections.sort(channels, getSharedPreferences("SortManagementPref", MODE_PRIVATE).getString(channelKey, "").isEmpty()
                    ? ChannelSortComparator.ijkOrder : ChannelOrderComparator.ijkOrder);
            channelCount = channels.size();
            channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure after clear leaves channelCount and the adapter out of step with the
            // vector.
            e.printStackTrace();
        }
    }

    /** Lists the stored channels whose names are among the favourites, each once. */
    public void reloadFavouriteChannels() {
        Vector<String> names = favouritesStore.getFavourites(favouriteKey);
        channels.clear();
        // Walks every category, the favourites entry included, with one database read each.
        for (CategoryEntry category : categories) {
            for (ChannelEntry channel : channelDatabase.getChannels(AppConfig.profileKey + "_" + category.title.replace(" ", "").trim())) {
                // remove succeeds only once per name, so a channel stored under several categories
                // appears once, from the first category walked. For example, favourites A and B,
                // with A in categories one and two and B in two, give A then B.
                if (names.remove(channel.name)) {
                    channels.add(channel);
                }
            }
        }
        // Keeps channelCount in step for the favourites list too.
        channelCount = channels.size();
        channelAdapter.notifyDataSetChanged();
    }

    public void onFavouritesChanged(String changed) {
        // Redraws the rows without reloading them.
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * In re-arrange mode a click keeps the new order (SortManagementPref marks the category);
     * otherwise it plays the channel.
     */
    public void onChannelClick(int position) {
        try {
            if (!channelAdapter.reArrangeMode) {
                // The position indexes the sorted vector. An out-of-range position throws and is
                // only printed.
                playChannel(channels.get(position));
                return;
            }
            // Re-arrange mode ends before the save, so a failing save leaves the mode off and the
            // preference unset.
            channelAdapter.setReArrangeMode(false);
            editModeBanner.setVisibility(View.GONE);
            // Clearing first makes the save a full replacement in the vector's current order. A
            // save failing after the clear leaves no stored rows for the key.
            channelDatabase.clearChannels(channelKey);
            channelDatabase.saveChannels(channels, channelKey);
            // Makes later loads of this key use ChannelOrderComparator.
            getSharedPreferences("SortManagementPref", MODE_PRIVATE).edit().putString(channelKey, "yes").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the channel from streamBaseUrl/username/password/streamId, shows the overlay with the
     * favourite button and asks for the channel's EPG (now / next bands, info line).
     */
    public void playChannel(ChannelEntry channel) {
        try {
            currentPlayback = channel;
            currentChannel = channel;
            // With base B, user U, password P and stream id 42 the video URI is B/U/P/42.
            videoView.setVideoURI(Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            videoView.start();
            // Checked on every play, so the label matches the favourites stored at that moment.
            favouriteButton.setText(getResources().getString(favouritesStore.getFavourites(favouriteKey).contains(channel.name)
                    ? R.string.remove_from_favourites : R.string.add_to_favourite));
            // Posted instead of run directly, so the overlay task runs after the current click
            // handling finishes.
            handler.post(new IjkShowOverlayTask(this));
            // Each play sends two independent requests, one per listener, with their own error
            // loggers. Their responses may arrive in either order.
            requestEpg(channel, new IjkEpgLoadListener(this, channel), new IjkEpgLoadErrorLogger(this));
            requestEpg(channel, new IjkEpgResponseListener(this, channel), new IjkEpgResponseErrorLogger(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one form-encoded POST to serverUrl + apiPath, with the result delivered by Volley to
     * the listener or error listener on the main thread. Each call creates a new request queue.
     */
    public void requestEpg(final ChannelEntry channel, Response.Listener listener, Response.ErrorListener errorListener) {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppConfig.username);
                params.put("password", AppConfig.password);
                params.put("action", "get_short_epg");
                params.put("stream_id", channel.streamId);
                return params;
            }
        });
    }

    /** A click on the player hides the overlay, or shows it again. */
    public void handleButtonClick() {
        // Any state other than VISIBLE, invisible or gone, counts as hidden and re-posts the
        // overlay task.
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            // The favourite button is hidden together with the overlay.
            favouriteButton.setVisibility(View.GONE);
        } else {
            handler.post(new IjkShowOverlayTask(this));
        }
    }

    /** The now band's progress through the programme now showing. */
    public static void showCurrentProgram(TvBoxIjkTvPlayerActivity activity, EpgProgram program) {
        // The bar may be null if onCreate failed before finding it.
        if (activity.nowProgressBar != null) {
            activity.nowProgressBar.setProgress(program.progress());
        }
    }

    /** The info line's progress through the programme now showing. */
    public static void showCurrentProgramForChannel(TvBoxIjkTvPlayerActivity activity, EpgProgram program, ChannelEntry channel) {
        // Sets only the info line's bar. The now band is set by showCurrentProgram.
        if (activity.epgProgressBar != null) {
            activity.epgProgressBar.setProgress(program.progress());
        }
    }

    @Override
    public void onDestroy() {
        // Makes any panel run still queued return at once after the views are gone.
        hideTimerCancelled = true;
        videoView.stopPlayback();
        super.onDestroy();
    }
}
