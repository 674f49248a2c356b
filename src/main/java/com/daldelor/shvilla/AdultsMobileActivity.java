/*
 * Runs in two network steps. onCreate posts get_live_categories with the AppConfig credentials and
 * hands the reply to AdultsCategoryIdListener, while fetchStreams posts the streams request
 * through AdultsRequest. A list click plays the epgList entry at that position through selectItem,
 * which builds the ExoPlayer lazily. onPause releases the player, and onRestart replays the entry
 * at selectedIndex.
 */
package com.daldelor.shvilla;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import adapter.StreamListAdapter;

import app.ui.AdultsStreamsListener;
import app.ui.AdultsCategoryIdListener;
import app.ui.AdultsErrorListener;
import app.ui.AdultsMobileRequest;
import app.ui.AdultsRequest;
import app.ui.AdultsVolleyErrorListener;
import app.ui.AppConfig;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.HashMap;
import java.util.Vector;

import model.EpgHolder;

/**
 * The phone screen of the adult section: the streams of the portal's adult category in a list, the
 * selected one playing above it.
 */
public class AdultsMobileActivity extends AppCompatActivity {
    /**
     * A click's list position is used directly as an index into this vector, so the adapter rows
     * and the vector must stay in the same order.
     */
    public Vector<EpgHolder> epgList = new Vector<EpgHolder>();
    public StreamListAdapter adapter;
    public ListView listView;
    public SurfaceView surfaceView;
    public SimpleExoPlayer exoPlayer;
    /**
     * Starts at 0, so onRestart with no earlier click replays the first entry when one exists.
     */
    public int selectedIndex;
    public HashMap<String, String> requestParams;

    /**
     * Asks for the streams of the category in requestParams. Responses go to
     * AdultsStreamsListener and errors to AdultsVolleyErrorListener.
     */
    public static void fetchStreams(AdultsMobileActivity activity) {
        // Each call makes a new RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(activity);
        AdultsRequest request = new AdultsRequest(activity, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                new AdultsStreamsListener(activity), new AdultsVolleyErrorListener(activity));
        // 10000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 10 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Caching is off, so every call reaches the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adults_mobile);
        try {
            listView = findViewById(R.id.stream_list);
            surfaceView = findViewById(R.id.surfaceView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Recorded before playing so onRestart can replay the same item.
                    selectedIndex = position;
                    selectItem(epgList.get(position));
                }
            });

            // The categories come first; AdultsCategoryIdListener then asks for the adult one's streams.
            requestParams = new HashMap<>();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_live_categories");
            AdultsMobileRequest request = new AdultsMobileRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath,
                    new AdultsCategoryIdListener(this), new AdultsErrorListener(this));
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            request.setShouldCache(false);
            Volley.newRequestQueue(this).add(request);
        } catch (Exception e) {
            // A setup failure is only printed; the screen then stays with an empty list.
            e.printStackTrace();
        }
    }

    /**
     * Plays the stream from <AppConfig.streamBaseUrl>/<username>/<password>/<streamId>.
     */
    public void selectItem(EpgHolder stream) {
        try {
            // The player is built on the first selection, and again after onPause has released it,
            // and is attached to surfaceView.
            if (exoPlayer == null) {
                exoPlayer = new SimpleExoPlayer.Builder(this).build();
                exoPlayer.setVideoSurfaceView(surfaceView);
            }
            // e.g. base B, user u, password p and streamId 42 give B/u/p/42.
            exoPlayer.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/"
                    + AppConfig.password + "/" + stream.streamId));
            // setMediaItem replaces the stream that was playing; prepare then loads it and
            // playback starts when ready.
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback stops while the screen is away; onRestart plays the selected stream again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Nulling the field makes the next selectItem build a fresh player instead of using
            // the released one.
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The bound check covers an empty or shorter list; selectedIndex comes from click
        // positions, so it is never negative.
        if (selectedIndex < epgList.size()) {
            selectItem(epgList.get(selectedIndex));
        }
    }
}
