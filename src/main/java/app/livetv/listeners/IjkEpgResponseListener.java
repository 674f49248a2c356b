/*
 * Handles an EPG response for the IJK TV player where one info line and one description describe
 * the current program of a given channel. The program list and both strings are cleared first. An
 * empty listing then blanks the views and sets the channel's program to an empty string. Otherwise
 * up to two programs are parsed into the list, and the first is shown and handed to the activity
 * together with the channel. The EPG adapter matching the device type is refreshed on both paths,
 * and the resulting title is written to channel.currentProgram.
 */
package app.livetv.listeners;

import android.widget.SeekBar;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

import model.ChannelEntry;
import model.EpgProgram;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class IjkEpgResponseListener implements Response.Listener {
    public final TvBoxIjkTvPlayerActivity activity;
    public final ChannelEntry channel;

    public IjkEpgResponseListener(TvBoxIjkTvPlayerActivity activity,
                                  ChannelEntry channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            JSONArray jsonArray = new JSONObject(response)
                    .getJSONArray("epg_listings");
            activity.epgPrograms.clear();
            // Only the info line and the description are reset here. currentProgramTitle is set
            // separately on each path below.
            activity.epgInfoLine = activity.epgDescription = null;
            // On this path the info and description views and the channel are used without null
            // checks, so each must be non-null. Otherwise the outer catch prints the failure and
            // the remaining steps are skipped.
            if (jsonArray.length() == 0) {
                activity.currentProgramTitle = "";
                activity.epgInfoText.setText("");
                SeekBar epgProgressBar = activity.epgProgressBar;
                if (epgProgressBar != null) {
                    epgProgressBar.setProgress(0);
                }
                activity.epgDescriptionText.setText("");
                if (HomeActivity.isTvDevice(activity.uiModeManager,
                        activity.displayMetrics.densityDpi)) {
                    activity.tvEpgAdapter.notifyDataSetChanged();
                } else {
                    activity.mobileEpgAdapter.notifyDataSetChanged();
                }
                activity.epgListView.invalidate();
                channel.currentProgram = "";
            } else {
                // only the current and the next program are used
                for (int i = 0; i < jsonArray.length() && i <= 1; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Null results are skipped, so the list may hold zero, one or two programs.
                    // Index 1 only adds a list entry and sets no text.
                    EpgProgram program = EpgProgram.fromJson(object,
                            activity.epgTimeOffset);
                    if (program != null) {
                        activity.epgPrograms.add(program);
                        // Only index 0 feeds the info line, the description and the title. The
                        // program is passed on together with this listener's channel.
                        if (i == 0) {
                            // Example: 18:00, 19:00 and Film give "18:00 - 19:00     Film".
                            activity.epgInfoLine = program.startTime + " - " +
                                    program.endTime + "     " + program.title;
                            activity.epgDescription = program.description;
                            activity.currentProgramTitle = program.title;
                            TvBoxIjkTvPlayerActivity.showCurrentProgramForChannel(activity, program,
                                    channel);
                        }
                    }
                }
                if (HomeActivity.isTvDevice(activity.uiModeManager,
                        activity.displayMetrics.densityDpi)) {
                    activity.tvEpgAdapter.notifyDataSetChanged();
                } else {
                    activity.mobileEpgAdapter.notifyDataSetChanged();
                }
                activity.epgListView.invalidate();
                // If index 0 did not parse, epgInfoLine is still null, so the title becomes "" and
                // the progress bar is zeroed.
                if ((activity.epgInfoText == null) || (activity.epgInfoLine ==
                        null)) {
                    activity.currentProgramTitle = "";
                    if (activity.epgInfoText != null) activity.epgInfoText.setText("");
                    SeekBar epgProgressBar = activity.epgProgressBar;
                    if (epgProgressBar != null) {
                        epgProgressBar.setProgress(0);
                    }
                } else {
                    activity.epgInfoText.setText(activity.epgInfoLine);
                }
                if ((activity.epgDescriptionText == null) || (activity.epgDescription == null)) {
                    if (activity.epgDescriptionText != null) activity.epgDescriptionText.setText("");
                } else {
                    activity.epgDescriptionText.setText(activity.epgDescription);
                }
                try {
                    // The title, possibly "", is copied only when both the channel and
                    // currentPlayback are non-null.
                    if (channel != null) {
                        if (activity.currentPlayback != null) {
                            channel.currentProgram = activity.currentProgramTitle;
                        }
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
