/*
 * Volley success callback that applies an EPG response for one channel to the VLC player screen.
 * It resets the activity's programme list and six overlay strings, then fills them from at most
 * the first two listings. It refreshes the channel adapter that matches the device type and sets
 * the now and next texts, the now-playing line and the description, blanking any view whose value
 * is missing. It then copies the current title onto the channel while a channel is playing.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.LiveTv.TvBoxVlcTvPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

import model.ChannelEntry;
import model.EpgProgram;

public class VlcEpgRefreshCallback implements Response.Listener {

    public final TvBoxVlcTvPlayerActivity activity;
    public final ChannelEntry channel;

    public VlcEpgRefreshCallback(TvBoxVlcTvPlayerActivity activity, ChannelEntry channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onResponse(Object response) {
        String epgResponse = (String) response;
        try {
            JSONObject epgData = new JSONObject(epgResponse);
            JSONArray epgListings = epgData.getJSONArray("epg_listings");
            activity.epgPrograms.clear();
            // All six are set to null first, so a short or partly unparseable listing never leaves
            // the previous response's text on screen.
            activity.overlayNowLine = activity.overlayNowDescription = activity.overlayNowTitle = activity.overlayNowTime = activity.overlayNextTitle = activity.overlayNextTime = null;

            // Entry 0 is the current programme, entry 1 the next one
            for (int j = 0; j < epgListings.length(); j++) {
                // fromJson may return null; that entry is skipped but still uses its index, so if
                // entry 0 fails, entry 1 fills only the next slot and the now fields stay null.
                EpgProgram epgProgram = EpgProgram.fromJson(epgListings.getJSONObject(j), activity.epgTimeOffset);
                if (epgProgram != null) {
                    // The break fires only on a parsed entry at index 2 or later, so epgPrograms
                    // never holds more than two programmes.
                    if (j > 1) {
                        break;
                    }
                    activity.epgPrograms.add(epgProgram);
                    if (j == 0) {
                        // Five spaces separate the time range from the title, for example "20:00 -
                        // 21:00     News" for a programme running from 20:00 to 21:00.
                        activity.overlayNowLine = epgProgram.startTime + " - " + epgProgram.endTime + "     " + epgProgram.title;
                        activity.overlayNowDescription = epgProgram.description;
                        activity.overlayNowTitle = epgProgram.title;
                        activity.overlayNowTime = epgProgram.startTime + " - " + epgProgram.endTime;
                        TvBoxVlcTvPlayerActivity.applyCurrentProgram(activity, epgProgram);
                    }
                    if (j == 1) {
                        activity.overlayNextTitle = epgProgram.title;
                        activity.overlayNextTime = epgProgram.startTime + " - " + epgProgram.endTime;
                    }
                }
            }

            // The TV or phone adapter is chosen from the UI mode and screen density, and the list
            // view is invalidated in both cases.
            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                activity.tvChannelAdapter.notifyDataSetChanged();
            } else {
                activity.phoneChannelAdapter.notifyDataSetChanged();
            }
            activity.channelListView.invalidate();

            if (activity.nowTitleText != null && activity.nowTimeText != null &&
                    activity.overlayNowTitle != null && activity.overlayNowTime != null) {
                activity.nowTitleText.setText(activity.overlayNowTitle);
                activity.nowTimeText.setText(activity.overlayNowTime);
                activity.currentProgramTitle = activity.overlayNowTitle;
            } else {
                // currentProgramTitle copies overlayNowTitle here as well, so it may become null,
                // and both progress bars drop to 0.
                activity.currentProgramTitle = activity.overlayNowTitle;
                if (activity.nowTitleText != null) activity.nowTitleText.setText("");
                if (activity.nowTimeText != null) activity.nowTimeText.setText("");
                if (activity.programProgressBar != null) activity.programProgressBar.setProgress(0);
                if (activity.overlayProgressBar != null) activity.overlayProgressBar.setProgress(0);
            }

            if (activity.nextTitleText != null && activity.nextTimeText != null &&
                    activity.overlayNextTitle != null && activity.overlayNextTime != null) {
                activity.nextTitleText.setText(activity.overlayNextTitle);
                activity.nextTimeText.setText(activity.overlayNextTime);
            } else {
                // The next texts are blanked unless both views and both values exist.
                if (activity.nextTitleText != null) activity.nextTitleText.setText("");
                if (activity.nextTimeText != null) activity.nextTimeText.setText("");
            }

            if (activity.nowPlayingText != null && activity.overlayNowLine != null) {
                activity.nowPlayingText.setText(activity.overlayNowLine);
            } else if (activity.nowPlayingText != null) {
                activity.nowPlayingText.setText("");
            }

            if (activity.programDescriptionText != null && activity.overlayNowDescription != null) {
                activity.programDescriptionText.setText(activity.overlayNowDescription);
            } else if (activity.programDescriptionText != null) {
                activity.programDescriptionText.setText("");
            }

            try {
                // currentProgram is only written while some channel is playing.
                if (channel != null && activity.playingChannel != null) {
                    channel.currentProgram = activity.currentProgramTitle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
