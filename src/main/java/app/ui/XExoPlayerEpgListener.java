/*
 * Applies an EPG JSON response to the player: it rebuilds the activity's epgPrograms from at most
 * the first two listings, sets the current program's title and description views, and refreshes
 * the adapter that matches the device kind. It then copies the current title into the channel's
 * EpgHolder and refreshes the channel list so the title appears there. All state is held in the
 * activity's fields, which this listener writes directly. Any parse or view error is caught and
 * printed, which can leave those fields partly updated.
 */
package app.ui;

import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.XExoPlayerM3UActivity;

import model.EpgHolder;
import model.EpgProgram;

import org.json.JSONArray;
import org.json.JSONObject;

public class XExoPlayerEpgListener implements Response.Listener {
    public final XExoPlayerM3UActivity activity;
    public final EpgHolder epgHolder;

    public XExoPlayerEpgListener(XExoPlayerM3UActivity activity, EpgHolder epgHolder) {
        this.activity = activity;
        this.epgHolder = epgHolder;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        try {
            // Below API level 26 the whole body is skipped, so the list and views keep their
            // previous content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
                // The list and current texts are reset before parsing, so entries from an earlier
                // response never survive. A null currentEpgTimeTitle later means listing 0 did not
                // parse.
                activity.epgPrograms.clear();
                activity.currentEpgTimeTitle = activity.currentEpgDescription = null;
                // An empty listing array clears the title, seek bar, description and holder text,
                // then refreshes the adapters so they show the now empty list.
                if (jsonArray.length() == 0) {
                    activity.currentProgramTitle = "";
                    activity.epgTitleView.setText("");
                    if (activity.epgSeekBar != null) {
                        activity.epgSeekBar.setProgress(0);
                    }
                    activity.epgDescriptionView.setText("");
                    if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics
                            .densityDpi)) {
                        activity.tvEpgAdapter.notifyDataSetChanged();
                    } else {
                        activity.epgAdapter.notifyDataSetChanged();
                    }
                    activity.epgListView.invalidate();
                    epgHolder.currentProgram = "";
                    activity.channelAdapter.notifyDataSetChanged();
                } else {
                    // only the current and the next listing are used
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Stops after index 1. For example, with five listings only indices 0 and
                        // 1 are parsed, and the loop exits at i = 2.
                        if (i > 1) {
                            break;
                        }
                        JSONObject listing = jsonArray.getJSONObject(i);
                        // Parsing uses the activity's input and output formats, time zone and time
                        // offset, so times appear in the player's display format.
                        EpgProgram prog = EpgProgram.parse(listing, activity.epgInputDateFormat, activity.epgOutputDateFormat,
                                activity.epgTimeZone, activity.epgDateFormat, activity.epgTimeFormat, activity.epgTimeOffset);
                        // A listing that parse rejects is skipped. If it was index 0, no
                        // current program comes from this response.
                        if (prog != null) {
                            activity.epgPrograms.add(prog);

                            if (i == 0) {
                                // With start "20:00", end "21:00" and title "News", this gives
                                // "20:00 - 21:00     News", with five spaces before the title.
                                activity.currentEpgTimeTitle = prog.startTime + " - " + prog.endTime + "     " + prog.title;

                                activity.currentEpgDescription = prog.description;
                                activity.currentProgramTitle = prog.title;
                                // Only listing 0 counts as the current program; listing 1 just
                                // joins the list.
                                XExoPlayerM3UActivity.showCurrentProgram(activity, prog, epgHolder);
                            }
                        }
                    }
                    // Uses the same TV test as the layouts, so the adapter refreshed is the one
                    // that belongs to the inflated list.
                    if (HomeActivity.isTvDevice(activity.uiModeManager,
                            activity.displayMetrics.densityDpi)) {
                        activity.tvEpgAdapter.notifyDataSetChanged();
                    } else {
                        activity.epgAdapter.notifyDataSetChanged();
                    }
                    activity.epgListView.invalidate();
                    // currentEpgTimeTitle is null when index 0 did not parse.
                    if (activity.epgTitleView != null && activity.currentEpgTimeTitle != null) {
                        activity.epgTitleView.setText(activity.currentEpgTimeTitle);
                    } else {
                        // Clearing the title here keeps a title from an earlier response from
                        // reaching the holder at the end of this branch.
                        activity.currentProgramTitle = "";
                        if (activity.epgTitleView != null) activity.epgTitleView.setText("");
                        if (activity.epgSeekBar != null) {
                            activity.epgSeekBar.setProgress(0);
                        }
                    }
                    if (activity.epgDescriptionView != null && activity.currentEpgDescription != null) {
                        activity.epgDescriptionView.setText(activity.currentEpgDescription);
                    } else if (activity.epgDescriptionView != null) {
                        activity.epgDescriptionView.setText("");
                    }
                    try {
                        // Both null checks guard against a missing holder or adapter, and the
                        // inner catch keeps a failure here from being reported as a parse error.
                        if (epgHolder != null && activity.channelAdapter != null) {
                            // The channel list reads the holder's currentProgram, so it must be
                            // set before notifyDataSetChanged.
                            epgHolder.currentProgram = activity.currentProgramTitle;
                            activity.channelAdapter.notifyDataSetChanged();
                            Log.d("XExoPlayerM3UActivity", "onResponse: " + epgHolder.name + " " + activity.currentProgramTitle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
