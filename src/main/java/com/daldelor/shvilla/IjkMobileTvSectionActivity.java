package com.daldelor.shvilla;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CachedData;
import model.EpgHolder;
import model.LiveCategory;

/**
 * Phone live TV with Android's own player (VideoView): categories and channels from CachedData, a
 * click plays the channel.
 */
public class IjkMobileTvSectionActivity extends AppCompatActivity {
    public VideoView videoView;
    public EpgHolder currentChannel;
    public Vector<EpgHolder> channels = new Vector<>();
    public ListView channelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_mobile_tv_section);
        try {
            videoView = findViewById(R.id.video_view);
            channelList = findViewById(R.id.channel_list);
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
            currentChannel = channel;
            videoView.setVideoURI(Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
