/*
 * Handles the EPG response for one channel on the VLC player screen after clearing the activity's
 * programme list and now-playing strings. It branches on whether the listing is empty, refreshes
 * the TV or phone channel adapter chosen by device type in both branches, and passes entry 0 with
 * the channel to applyChannelProgram. Missing values blank the matching views instead of leaving
 * old text.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.LiveTv.TvBoxVlcTvPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

import model.ChannelEntry;
import model.EpgProgram;

/**
 * Applies one channel's EPG response: up to two entries go into epgPrograms, and entry 0 sets the
 * now-playing line, the description and the channel's currentProgram.
 */
public class VlcEpgUpdateCallback implements Response.Listener {

    public final TvBoxVlcTvPlayerActivity activity;
    public final ChannelEntry channel;

    public VlcEpgUpdateCallback(TvBoxVlcTvPlayerActivity activity, ChannelEntry channel) {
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
            // Cleared first so that when entry 0 fails to parse these stay null and the texts
            // below are blanked.
            activity.nowPlayingLine = activity.nowPlayingDescription = null;

            // An empty listing blanks the programme texts, resets the progress bar and clears the
            // channel's currentProgram.
            if (epgListings.length() == 0) {
                activity.currentProgramTitle = "";
                // This branch requires nowPlayingText and programDescriptionText to be non-null;
                // otherwise the outer catch ends the update here.
                activity.nowPlayingText.setText("");
                if (activity.programProgressBar != null) {
                    activity.programProgressBar.setProgress(0);
                }
                activity.programDescriptionText.setText("");
                if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                    activity.tvChannelAdapter.notifyDataSetChanged();
                } else {
                    activity.phoneChannelAdapter.notifyDataSetChanged();
                }
                activity.channelListView.invalidate();
                // An empty listing clears currentProgram even when no channel is playing, unlike
                // the check at the end of the other branch.
                channel.currentProgram = "";
            } else {
                // Only the current and the next programme are used
                for (int j = 0; j < epgListings.length() && j <= 1; j++) {
                    EpgProgram epgProgram = EpgProgram.fromJson(epgListings.getJSONObject(j), activity.epgTimeOffset);
                    if (epgProgram != null) {
                        activity.epgPrograms.add(epgProgram);
                        if (j == 0) {
                            // Five spaces separate the range from the title, so "Weather" from
                            // 18:00 to 18:30 gives "18:00 - 18:30     Weather".
                            activity.nowPlayingLine = epgProgram.startTime + " - " + epgProgram.endTime + "     " + epgProgram.title;
                            activity.nowPlayingDescription = epgProgram.description;
                            activity.currentProgramTitle = epgProgram.title;
                            TvBoxVlcTvPlayerActivity.applyChannelProgram(activity, epgProgram, channel);
                        }
                    }
                }
                // Uses the same device check as the empty branch, and the list view is invalidated
                // in either case.
                if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                    activity.tvChannelAdapter.notifyDataSetChanged();
                } else {
                    activity.phoneChannelAdapter.notifyDataSetChanged();
                }
                activity.channelListView.invalidate();

                if (activity.nowPlayingText != null && activity.nowPlayingLine != null) {
                    activity.nowPlayingText.setText(activity.nowPlayingLine);
                } else {
                    // If the view is missing or entry 0 produced no line, the title is reset to
                    // empty and the progress bar to 0, so currentProgram below becomes "".
                    activity.currentProgramTitle = "";
                    if (activity.nowPlayingText != null) activity.nowPlayingText.setText("");
                    if (activity.programProgressBar != null) {
                        activity.programProgressBar.setProgress(0);
                    }
                }

                if (activity.programDescriptionText != null && activity.nowPlayingDescription != null) {
                    activity.programDescriptionText.setText(activity.nowPlayingDescription);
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
