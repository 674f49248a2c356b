/*
 * Shows a live TV screen where a category list fills a channel list from the local channel
 * database, and a click on a channel either plays it in an ExoPlayer or, while the adapter is in
 * re-arrange mode, saves the current channel order. onCreate wires the views, the player and the
 * listeners, then calls loadChannels until some category yields channels. loadChannels sets
 * channelKey, which onChannelClick later uses both to save the order and to mark it in the
 * SortManagementPref preferences. The panel-hide runnable polls panelShownAt through the shared
 * handler, and onDestroy stops that polling and releases the player.
 */
package com.daldelor.shvilla.LiveTv;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Collections;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import adapters.ChannelListAdapter;
import app.livetv.listeners.ChannelOrderComparator;
import app.livetv.listeners.ExoNormalItemListener;
import app.livetv.listeners.TvBoxExoNormalSslVerifier;
import app.ui.AppConfig;
import app.ui.ChannelSortComparator;
import database.ChannelDatabase;
import database.LiveTvDatabase;
import model.CategoryEntry;
import model.CategoryItem;
import model.ChannelEntry;

/**
 * The live TV screen of TV boxes with ExoPlayer: the stored categories and channels and the player.
 * Its options text (ExoOptionsLoader) needs a hidden key and URL, so it is not loaded.
 */
public class TvBoxExoNormalTvPlayerActivity extends AppCompatActivity {
    public static int initFlag;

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
     * Created while the activity object is built on the main thread, so runnables posted to it run
     * on the UI thread and may touch views.
     */
    public final Handler handler = new Handler();

    // hides the channel info panel 5 s after the last focus change
    public final Runnable panelHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Once set, by the hide below or by onDestroy, every queued run returns here. Code
            // that shows the panel again must clear this flag and post the runnable again.
            if (hideTimerCancelled) {
                return;
            }
            // Polls once a second instead of waiting a fixed 5 s, so a newer panelShownAt pushes
            // the hide back. Shown at 10000 ms, a run at 12000 sees 2000 < 5000 and re-posts; a
            // run at 15000 hides the panel.
            if (SystemClock.uptimeMillis() - panelShownAt < 5000) {
                handler.postDelayed(this, 1000);
                return;
            }
            hideTimerCancelled = true;
            channelInfoPanel.setVisibility(View.GONE);
        }
    };

    public SimpleExoPlayer player;
    public boolean stopped;
    public TextView currentOptionText;
    // the options request's key and encrypted URL are hidden strings: not held here
    public String optionsKey;
    public String encryptedOptionsUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_exo_normal_tv_player);
        try {
            // Replaces the process-wide default hostname verifier for HttpsURLConnection instances
            // created afterwards, not only for this screen.
            HttpsURLConnection.setDefaultHostnameVerifier(new TvBoxExoNormalSslVerifier(this));
            player = new SimpleExoPlayer.Builder(this).build();
            player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
            editModeBanner = findViewById(R.id.edit_mode_bar);
            channelInfoPanel = findViewById(R.id.info_banner);
            channelCountText = findViewById(R.id.channel_counter);
            channelNameText = findViewById(R.id.channel_name);

            channelDatabase = new ChannelDatabase(this);
            channelAdapter = new ChannelListAdapter(channels);
            // One listener object serves both long clicks and selection changes, while a plain
            // click goes to onChannelClick with the row position.
            ExoNormalItemListener itemListener = new ExoNormalItemListener(this);
            channelAdapter.longClickListener = itemListener;
            channelAdapter.selectedListener = itemListener;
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
                // If no category holds channels, the loop ends on the last category's empty
                // result, and channelKey names that category.
                if (!channels.isEmpty()) {
                    break;
                }
            }
        } catch (Exception e) {
            // A failure at any step leaves every later field unset, which is why onDestroy checks
            // player for null.
            e.printStackTrace();
        }
    }

    /**
     * Shows the channels stored for the category, in the order the user arranged or else by number.
     */
    public void loadChannels(CategoryEntry category) {
        try {
            // Profile key p1 and title "News HD" give "p1_NewsHD". Spaces are removed before trim,
            // so trim only strips other leading or trailing whitespace.
            channelKey = AppConfig.profileKey + "_" + category.title.replace(" ", "").trim();
            channels.clear();
            channels.addAll(channelDatabase.getChannels(channelKey));
            // Records each channel's database position before the sort, so the comparators can see
            // the stored order.
            for (int i = 0; i < channels.size(); i++) {
                channels.get(i).sortIndex = i;
            }
            // An absent or empty preference value means no re-arrange was ever saved for this key
            // and selects ChannelSortComparator. Any stored value selects ChannelOrderComparator.
            Collections.sort(channels, getSharedPreferences("SortManagementPref", MODE_PRIVATE).getString(channelKey, "").isEmpty()
                    ? ChannelSortComparator.exoNormalOrder : ChannelOrderComparator.exoNormalOrder);
            channelCount = channels.size();
            channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure after clear skips the count and the notify, so channelCount and the shown
            // rows may no longer match the vector.
            e.printStackTrace();
        }
    }

    /**
     * In re-arrange mode a click keeps the new order (SortManagementPref marks the category);
     * otherwise it plays the channel from streamBaseUrl/username/password/streamId.
     */
    public void onChannelClick(int position) {
        try {
            if (!channelAdapter.reArrangeMode) {
                // The position indexes the sorted channels vector. With base B, user U, password P
                // and stream id 42 the URI is B/U/P/42. An out-of-range position throws and is
                // only printed.
                player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channels.get(position).streamId));
                player.prepare();
                player.setPlayWhenReady(true);
                return;
            }
            // The mode is left before saving, so a failing clear or save still ends re-arrange
            // mode but leaves the preference unset. A failing save after the clear leaves the
            // category with no stored rows.
            channelAdapter.setReArrangeMode(false);
            editModeBanner.setVisibility(View.GONE);
            // Clearing first makes the save a full replacement, storing the channels in the order
            // the vector holds now.
            channelDatabase.clearChannels(channelKey);
            channelDatabase.saveChannels(channels, channelKey);
            // The non-empty value makes the next loadChannels for this key pick
            // ChannelOrderComparator.
            getSharedPreferences("SortManagementPref", MODE_PRIVATE).edit().putString(channelKey, "yes").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        // Makes any hide run still queued on the handler return at once after the views are gone.
        hideTimerCancelled = true;
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
