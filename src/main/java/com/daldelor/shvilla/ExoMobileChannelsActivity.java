package com.daldelor.shvilla;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.ExoMobileChannelsPlayerListener;
import app.ui.ExoMobileTrackListener;
import app.ui.TrackOption;
import model.EpgHolder;
import model.LiveCategory;

/**
 * Phone live TV with ExoPlayer: categories and channels from CachedData, a click plays the channel.
 */
public class ExoMobileChannelsActivity extends AppCompatActivity {
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public View playerErrorView;
    public TextView resolutionText;
    public String resolution;
    public EpgHolder currentChannel;
    public Vector<EpgHolder> channels = new Vector<>();
    public ListView channelList;
    public ArrayList<TrackOption> videoTracks = new ArrayList<>();
    public ArrayList<TrackOption> audioTracks = new ArrayList<>();
    public ArrayList<TrackOption> textTracks = new ArrayList<>();
    public Handler handler = new Handler();
    public Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_mobile_channels);
        try {
            playerErrorView = findViewById(R.id.player_error_view);
            resolutionText = findViewById(R.id.resolution_text);
            channelList = findViewById(R.id.channel_list);
            trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
            player.addListener(new ExoMobileChannelsPlayerListener(this));
            player.addVideoListener(new ExoMobileTrackListener(this));

            ListView categoryList = findViewById(R.id.category_list);
            Vector<String> categoryNames = new Vector<>();
            for (LiveCategory category : CachedData.liveCategories) {
                categoryNames.add(category.categoryName);
            }
            categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames));
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showChannels(CachedData.liveCategories.get(position).categoryId);
                }
            });
            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    playChannel(channels.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lists the streams of one category, shown as "num. name". */
    public void showChannels(String categoryId) {
        channels.clear();
        Vector<String> names = new Vector<>();
        for (EpgHolder stream : CachedData.liveStreams) {
            if (stream.categoryId.equals(categoryId)) {
                channels.add(stream);
                names.add(stream.num + ". " + stream.name);
            }
        }
        channelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public void playChannel(EpgHolder channel) {
        try {
            handler.removeCallbacks(replayRunnable);
            currentChannel = channel;
            player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.prepare();
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(replayRunnable);
        player.release();
    }
}
