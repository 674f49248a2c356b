/*
 * Parses an EPG response for the IJK TV player into a current and a next program and shows them.
 * The activity's program list and its now and next strings are reset, then refilled from the first
 * two listings. After that, the EPG adapter matching the device type is refreshed. Each now, next,
 * info and description view that exists is filled, or blanked when its value is missing. There is
 * no API-level gate, and times use a single epgTimeOffset. The current title is written back to
 * the channel while playback is active.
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

public class IjkEpgLoadListener implements Response.Listener {
    public final TvBoxIjkTvPlayerActivity activity;
    public final ChannelEntry channel;

    public IjkEpgLoadListener(TvBoxIjkTvPlayerActivity activity,
                              ChannelEntry channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onResponse(Object o) {
        // The cast sits outside the try, so a non-String payload escapes onResponse instead of
        // being printed.
        String response = (String) o;
        try {
            // Malformed JSON or a missing epg_listings key throws before anything is cleared, so
            // the previous guide stays in place.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("epg_listings");
            activity.epgPrograms.clear();
            activity.nowEpgInfoLine = activity.nowEpgDescription = activity.nowTitle = activity.nowTimeRange = activity.nextTitle = activity.nextTimeRange = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Times are shifted by the activity's epgTimeOffset. A null result is skipped and
                // adds nothing.
                EpgProgram program = EpgProgram.fromJson(object, activity.epgTimeOffset);
                if (program != null) {
                    // Indices 0 and 1 become now and next. The first non-null program at index 2
                    // or beyond stops the loop, while null results there let it continue.
                    if (i <= 1) {
                        activity.epgPrograms.add(program);
                    } else {
                        break;
                    }
                    if (i == 0) {
                        // The two literals add up to five spaces. Example: 06:00, 07:00 and
                        // Morning give "06:00 - 07:00     Morning".
                        activity.nowEpgInfoLine = program.startTime + " - " + program.endTime + "  " + "   " + program.title;
                        activity.nowEpgDescription = program.description;
                        activity.nowTitle = program.title;
                        activity.nowTimeRange = program.startTime + " - " + program.endTime;
                        TvBoxIjkTvPlayerActivity.showCurrentProgram(activity, program);
                    }
                    if (i == 1) {
                        activity.nextTitle = program.title;
                        activity.nextTimeRange = program.startTime + " - " + program.endTime;
                    }
                }
            }
            // The device type, judged from the UI mode and the density, selects the one adapter
            // that is notified.
            if (HomeActivity.isTvDevice(activity.uiModeManager,
                    activity.displayMetrics.densityDpi)) {
                activity.tvEpgAdapter.notifyDataSetChanged();
            } else {
                activity.mobileEpgAdapter.notifyDataSetChanged();
            }
            activity.epgListView.invalidate();
            // currentProgramTitle is copied from nowTitle in both branches, so it is null when
            // index 0 did not parse. The progress bars are zeroed only on this blank path.
            if ((activity.nowTitleText == null) || (activity.nowTimeText == null) ||
                    (activity.nowTitle == null) ||
                    (activity.nowTimeRange == null)) {
                activity.currentProgramTitle = activity.nowTitle;
                if (activity.nowTitleText != null) activity.nowTitleText.setText("");
                if (activity.nowTimeText != null) activity.nowTimeText.setText("");
                SeekBar epgProgressBar = activity.epgProgressBar;
                if (epgProgressBar != null) {
                    epgProgressBar.setProgress(0);
                }
                SeekBar nowProgressBar = activity.nowProgressBar;
                if (nowProgressBar != null) {
                    nowProgressBar.setProgress(0);
                }
            } else {
                activity.nowTitleText.setText(activity.nowTitle);
                activity.nowTimeText.setText(activity.nowTimeRange);
                activity.currentProgramTitle = activity.nowTitle;
            }
            // The next band is filled only when both views and both strings exist. Otherwise any
            // existing view is emptied.
            if ((activity.nextTitleText == null) || (activity.nextTimeText == null) ||
                    (activity.nextTitle == null) ||
                    (activity.nextTimeRange == null)) {
                if (activity.nextTitleText != null) activity.nextTitleText.setText("");
                if (activity.nextTimeText != null) activity.nextTimeText.setText("");
            } else {
                activity.nextTitleText.setText(activity.nextTitle);
                activity.nextTimeText.setText(activity.nextTimeRange);
            }
            // The info line is shown only when both the view and the line exist. Otherwise an
            // existing view is emptied.
            if ((activity.epgInfoText == null) || (activity.nowEpgInfoLine == null)) {
                if (activity.epgInfoText != null) activity.epgInfoText.setText("");
            } else {
                activity.epgInfoText.setText(activity.nowEpgInfoLine);
            }
            if ((activity.epgDescriptionText == null) || (activity.nowEpgDescription == null)) {
                if (activity.epgDescriptionText != null) activity.epgDescriptionText.setText("");
            } else {
                activity.epgDescriptionText.setText(activity.nowEpgDescription);
            }
            // The title reaches the channel only when the channel and currentPlayback are both
            // non-null. Failures here are printed separately from the outer handler.
            try {
                if (channel != null) {
                    if (activity.currentPlayback != null) {
                        channel.currentProgram = activity.currentProgramTitle;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
