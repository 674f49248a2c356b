/*
 * Parses an EPG JSON response for XExoPlayerM3UActivity, keeps the first two listings as the
 * current and next program, and pushes them into the activity's fields, adapters and text views.
 * The activity's EPG fields are reset before the loop, so the texts afterward reflect only this
 * response. Views absent from the layout are skipped by null checks, and any parse failure is
 * printed and ends the update.
 */
package app.ui;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.XExoPlayerM3UActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import model.EpgHolder;
import model.EpgProgram;

public class EpgResponseListener implements Response.Listener {
    public final XExoPlayerM3UActivity activity;
    public final EpgHolder epgHolder;

    public EpgResponseListener(XExoPlayerM3UActivity activity, EpgHolder epgHolder) {
        this.activity = activity;
        this.epgHolder = epgHolder;
    }

    @Override
    public void onResponse(Object result) {
        String resp = (String) result;
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // Read before anything is cleared: if the key is missing the exception fires here, and
            // the previous programs and texts stay.
            JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
            activity.epgPrograms.clear();
            // All six strings start as null, so a short or empty array leaves no stale values from
            // an earlier response.
            activity.currentEpgSummary = activity.currentEpgDescription = activity.currentEpgTitle = activity.currentEpgTime = activity.nextEpgTitle = activity.nextEpgTime = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that parse to null are skipped but still count: positions refer to the
                // raw array, so a null at 0 means no current program comes from this response.
                EpgProgram program = EpgProgram.fromJson(jsonArray.getJSONObject(i), activity.epgTimeOffset);
                if (program != null) {
                    // Only positions 0 and 1 are kept, and the first non-null entry past them ends
                    // the loop. Example: five valid entries add 0 and 1, then break at 2, so
                    // epgPrograms holds at most two.
                    if (i > 1) break;
                    activity.epgPrograms.add(program);

                    if (i == 0) {
                        activity.currentEpgSummary = program.startTime + " - " + program.endTime + "     " + program.title;
                        activity.currentEpgDescription = program.description;
                        activity.currentEpgTitle = program.title;
                        activity.currentEpgTime = program.startTime + " - " + program.endTime;

                        // updateCurrentProgram is handed only the program at position 0.
                        XExoPlayerM3UActivity.updateCurrentProgram(activity, program);
                    }

                    if (i == 1) {
                        activity.nextEpgTitle = program.title;
                        activity.nextEpgTime = program.startTime + " - " + program.endTime;
                    }
                }
            }

            // TV detection picks which adapter backs the list, and only that one is notified.
            if (HomeActivity.isTvDevice(
                    activity.uiModeManager,
                    activity.displayMetrics.densityDpi)) {
                activity.tvEpgAdapter.notifyDataSetChanged();
            } else {
                activity.epgAdapter.notifyDataSetChanged();
            }
            activity.epgListView.invalidate();

            // With all four set, the current texts are shown; otherwise selectedEpgTitle still
            // copies currentEpgTitle (possibly null), both texts are emptied and both progress
            // bars return to 0.
            if (activity.currentTitleText != null && activity.currentTimeText != null && activity.currentEpgTitle != null && activity.currentEpgTime != null) {
                activity.currentTitleText.setText(activity.currentEpgTitle);
                activity.currentTimeText.setText(activity.currentEpgTime);
                activity.selectedEpgTitle = activity.currentEpgTitle;
            } else {
                activity.selectedEpgTitle = activity.currentEpgTitle;
                if (activity.currentTitleText != null) activity.currentTitleText.setText("");
                if (activity.currentTimeText != null) activity.currentTimeText.setText("");
                if (activity.epgProgressBar != null) {
                    activity.epgProgressBar.setProgress(0);
                }
                if (activity.infoProgressBar != null) {
                    activity.infoProgressBar.setProgress(0);
                }
            }

            // Next-program texts follow the same rule but have no progress bars to reset.
            if (activity.nextTitleText != null && activity.nextTimeText != null && activity.nextEpgTitle != null && activity.nextEpgTime != null) {
                activity.nextTitleText.setText(activity.nextEpgTitle);
                activity.nextTimeText.setText(activity.nextEpgTime);
            } else {
                if (activity.nextTitleText != null) activity.nextTitleText.setText("");
                if (activity.nextTimeText != null) activity.nextTimeText.setText("");
            }

            if (activity.currentSummaryText != null && activity.currentEpgSummary != null) {
                activity.currentSummaryText.setText(activity.currentEpgSummary);
            } else if (activity.currentSummaryText != null) {
                activity.currentSummaryText.setText("");
            }

            if (activity.currentDescriptionText != null && activity.currentEpgDescription != null) {
                activity.currentDescriptionText.setText(activity.currentEpgDescription);
            } else if (activity.currentDescriptionText != null) {
                activity.currentDescriptionText.setText("");
            }

            try {
                // Passes the chosen title to the holder and redraws the channel list; this inner
                // catch only prints, as the outer one would.
                if (epgHolder != null && activity.channelAdapter != null) {
                    epgHolder.selectedTitle = activity.selectedEpgTitle;
                    activity.channelAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
