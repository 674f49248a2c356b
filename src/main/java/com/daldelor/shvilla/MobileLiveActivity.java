package com.daldelor.shvilla;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.ui.CachedData;
import model.EpgHolder;
import model.LiveCategory;

/**
 * The phone live screens' shared part: the categories and channels the home screen loaded into
 * CachedData, a category click lists its channels and a channel click plays it with the screen's player.
 */
public abstract class MobileLiveActivity extends AppCompatActivity {
    public EpgHolder currentChannel;
    public Vector<EpgHolder> channels = new Vector<>();
    public ListView channelList;

    public abstract void playChannel(EpgHolder channel);

    /** Fills category_list from CachedData and joins the two lists' clicks. */
    public void showLiveLists() {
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
}
