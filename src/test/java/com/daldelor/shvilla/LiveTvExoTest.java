package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Live TV on a tablet with ExoPlayer (the default player), opened from the home screen's Live TV tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class LiveTvExoTest {
    private HomeActivity home;

    private <T extends Activity> T open(String liveScreen, Class<T> screen) throws Exception {
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(AppLogin.login()).getNextStartedActivity()).setup().get();
        }
        home.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", liveScreen).commit();
        home.findViewById(R.id.tv_layout).performClick();
        ScreenText.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(Activity screen, int position) {
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) screen.findViewById(R.id.channel_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The channel names the list shows. */
    private static String names(Activity screen) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.channel_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.chan_name)).getText()).append(';');
        }
        return names.toString();
    }

    private static String category(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.category_list)).performItemClick(null, position, position);
        return names(screen);
    }

    @Test
    public void listsStoredChannelsPlaysTheClickedOneAndShowsAnEmptyCategory() throws Exception {
        TvBoxExoNormalTvPlayerActivity screen = open("Livescreennormal", TvBoxExoNormalTvPlayerActivity.class);
        assertEquals("1. World News;2. City News;", names(screen));
        assertEquals("Favourite\nHistory\nNews\nSports\n1. World News\n2. City News", ScreenText.of(screen));
        assertEquals("3. Sport One;4. Sport Two;", category(screen, 3));
        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:8765/demo/demo123/201", screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier() instanceof app.livetv.listeners.TrustAllHostnameVerifier);
        try {
            HttpsURLConnection.getDefaultHostnameVerifier().verify("127.0.0.1", null);
        } catch (NullPointerException platformVerifierWantsASession) {
        }
        assertEquals("", category(screen, 1));
    }

    @Test
    public void focusShowsCounterAndNameThenTheInfoPanelHidesOnBothScreens() throws Exception {
        for (Activity screen : new Activity[]{open("Livescreennormal", TvBoxExoNormalTvPlayerActivity.class),
                open("Livescreenclassic", TvBoxExoTvPlayerActivity.class)}) {
            View panel = screen.findViewById(R.id.info_banner);
            row(screen, 1).requestFocus();
            assertEquals("(2 / 2)", ((TextView) screen.findViewById(R.id.channel_counter)).getText().toString());
            assertEquals("2. City News", ((TextView) screen.findViewById(R.id.channel_name)).getText().toString());
            assertEquals(View.VISIBLE, panel.getVisibility());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, panel.getVisibility());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void longPressRearrangesAndTheNewOrderIsKeptOnReopening() throws Exception {
        TvBoxExoNormalTvPlayerActivity screen = open("Livescreennormal", TvBoxExoNormalTvPlayerActivity.class);
        View first = row(screen, 0);
        first.requestFocus();
        first.performLongClick();
        assertEquals("Rearrange mode: up and down move the channel", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Edit mode is on"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_mode_bar).getVisibility());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        row(screen, 1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.edit_mode_bar).getVisibility());
        assertEquals("2. City News;1. World News;", names(screen));
        assertEquals(null, screen.player.getCurrentMediaItem());
        assertEquals("2. City News;1. World News;", names(open("Livescreennormal", TvBoxExoNormalTvPlayerActivity.class)));
    }

    @Test
    public void classicScreenShowsNowAndNextOfThePlayedChannelAndBlanksThemForAChannelWithoutEpg() throws Exception {
        TvBoxExoTvPlayerActivity screen = open("Livescreenclassic", TvBoxExoTvPlayerActivity.class);
        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:8765/demo/demo123/101", screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(ScreenText.waitFor(() -> screen.nextTitleText.length() > 0 && screen.epgTitleText.length() > 0));
        String times = "\\d\\d:\\d\\d - \\d\\d:\\d\\d";
        assertEquals("Morning Report", screen.nowTitleText.getText().toString());
        assertTrue(screen.nowTimeText.getText().toString().matches(times));
        assertEquals("Business Today", screen.nextTitleText.getText().toString());
        assertTrue(screen.epgTitleText.getText().toString().matches(times + "     Morning Report"));
        assertEquals(screen.epgTitleText.getText().toString(), screen.epgInfoText.getText().toString());
        assertEquals("Headlines from around the world.", screen.epgDescriptionText.getText().toString());
        assertEquals(2, screen.epgListView.getAdapter().getCount());
        assertEquals("3. Sport One;4. Sport Two;", category(screen, 3));
        row(screen, 1).performClick();
        assertTrue(ScreenText.waitFor(() -> screen.epgList.isEmpty() && screen.nowTitleText.length() == 0
                && screen.nextTitleText.length() == 0 && screen.epgTitleText.length() == 0
                && screen.epgInfoText.length() == 0 && screen.epgDescriptionText.length() == 0));
    }
}
