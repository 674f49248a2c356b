package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

import app.livetv.listeners.IjkErrorListener;
import app.livetv.listeners.IjkNormalEpgCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Live TV on a TV box with the Android player (liveandroidplayer1), opened from the home screen's Live TV tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television-xhdpi")
public class LiveTvIjkTest {
    private HomeActivity home;
    private ActivityController<? extends Activity> controller;

    private <T extends Activity> T open(String liveScreen, Class<T> screen) throws Exception {
        if (home == null) {
            Shadows.shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(AppLogin.login()).getNextStartedActivity()).setup().get();
            home.getSharedPreferences("liveplayerPreferences1", 0).edit().putString("liveappplayer1", "liveandroidplayer1").commit();
        }
        home.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", liveScreen).commit();
        home.findViewById(R.id.tv_layout).performClick();
        ScreenText.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(screen, intent).setup();
        return screen.cast(controller.get());
    }

    private static View row(Activity screen, int position) {
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) screen.findViewById(R.id.channel_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a category and returns the channel names the list then shows. */
    private static String category(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.category_list)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.channel_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.chan_name)).getText()).append(';');
        }
        return names.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void normalScreenPlaysAndKeepsAFavouriteUntilItIsRemoved() throws Exception {
        TvBoxIjkNormalTvPlayerActivity screen = open("Livescreennormal", TvBoxIjkNormalTvPlayerActivity.class);
        assertEquals("", category(screen, 0));
        assertEquals("1. World News;2. City News;", category(screen, 2));
        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:8765/demo/demo123/101", Shadows.shadowOf(screen.videoView).getVideoURIString());
        screen.findViewById(R.id.favourite_button).performClick();
        assertEquals("Remove from favourites", text(screen, R.id.favourite_button));
        assertEquals("World News added to favourites", ShadowToast.getTextOfLatestToast());

        TvBoxIjkNormalTvPlayerActivity again = open("Livescreennormal", TvBoxIjkNormalTvPlayerActivity.class);
        assertEquals("1. World News;", category(again, 0));
        row(again, 0).performClick();
        again.findViewById(R.id.favourite_button).performClick();
        assertEquals("World News removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("", category(again, 0));
    }

    @Test
    public void normalScreenShowsTheInfoTextItIsSentUntilItStops() throws Exception {
        TvBoxIjkNormalTvPlayerActivity screen = open("Livescreennormal", TvBoxIjkNormalTvPlayerActivity.class);
        new IjkNormalEpgCallback(screen).onResponse("{\"a3\":\"Welcome\"}");
        new IjkErrorListener(screen).onErrorResponse(new VolleyError());
        assertEquals(View.VISIBLE, screen.infoText.getVisibility());
        assertEquals("Welcome", screen.infoText.getText().toString());
        controller.pause().stop().destroy();
        new IjkNormalEpgCallback(screen).onResponse("{\"a3\":\"Late\"}");
        assertEquals("Welcome", screen.infoText.getText().toString());
    }

    @Test
    public void classicScreenFocusLongPressOverlayEpgAndFavourites() throws Exception {
        TvBoxIjkTvPlayerActivity screen = open("Livescreenclassic", TvBoxIjkTvPlayerActivity.class);
        row(screen, 1).requestFocus();
        assertEquals("(2 / 2)", text(screen, R.id.channel_counter));
        assertEquals("2. City News", text(screen, R.id.channel_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_banner).getVisibility());
        row(screen, 1).performLongClick();
        assertTrue(ShadowToast.showedToast("Edit mode is on"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_mode_bar).getVisibility());
        row(screen, 1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.edit_mode_bar).getVisibility());

        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:8765/demo/demo123/101", Shadows.shadowOf(screen.videoView).getVideoURIString());
        ShadowLooper.idleMainLooper();
        View overlay = screen.findViewById(R.id.overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, screen.favouriteButton.getVisibility());
        screen.videoView.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, screen.favouriteButton.getVisibility());
        screen.videoView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        assertTrue(ScreenText.waitFor(() -> screen.nextTitleText.length() > 0 && screen.epgInfoText.length() > 0));
        assertEquals("Morning Report", text(screen, R.id.now_title));
        assertTrue(text(screen, R.id.now_time).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertEquals("Business Today", text(screen, R.id.next_title));
        assertTrue(text(screen, R.id.epg_info).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d     Morning Report"));
        assertEquals("Headlines from around the world.", text(screen, R.id.epg_description));

        screen.favouriteButton.performClick();
        assertEquals("World News added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("1. World News;", category(screen, 0));
        screen.favouriteButton.performClick();
        assertEquals("Remove from favourites", screen.favouriteButton.getText().toString());
        assertEquals("", category(screen, 0));

        assertEquals("3. Sport One;4. Sport Two;", category(screen, 3));
        row(screen, 1).performClick();
        assertTrue(ScreenText.waitFor(() -> screen.epgPrograms.isEmpty() && screen.nowTitleText.length() == 0
                && screen.nextTitleText.length() == 0 && screen.epgInfoText.length() == 0
                && screen.epgDescriptionText.length() == 0));
    }
}
