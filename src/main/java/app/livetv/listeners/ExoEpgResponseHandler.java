/*
 * Handles an EPG response string in the same way as the listings handler, but parses each program
 * with the activity's source and target date formats, time zone, day and clock formats and time
 * shift. It reads the "epg_listings" array, keeps at most two parsed programs in the shared
 * epgList, and uses the first one for the current-program line, description, title and the
 * channel's stored program. All of this runs only on Android 8.0 (API 26) or newer. Any exception
 * outside the final channel update is printed and stops further handling of that response.
 */
package app.livetv.listeners;

import com.android.volley.Response;

import android.os.Build;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ChannelEntry;
import model.EpgProgram;

public class ExoEpgResponseHandler implements Response.Listener {
            public final TvBoxExoTvPlayerActivity activity;
            public final ChannelEntry channel;
            public ExoEpgResponseHandler(TvBoxExoTvPlayerActivity activity, ChannelEntry channel) { this.activity = activity; this.channel = channel; }
            @Override
            public void onResponse(Object responseObj) {
                // Raw-typed listener: the body comes in as Object and is cast to the JSON text
                // before the try block.
                String response = (String) responseObj;
                try {
                    // On versions below API 26 the whole response is ignored, so the EPG views and
                    // epgList keep what they held before.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
                        // Cleared first so programs from the previous response never stay next to
                        // the new ones.
                        activity.epgList.clear();
                        // Nulled so the checks after the loop can tell whether listing 0 produced
                        // a program.
                        activity.currentEpgLine = activity.currentEpgDescription = null;
                        // An empty array blanks the title, progress and description and sets the
                        // channel's current program to an empty string.
                        if(listings.length() == 0){
                            activity.currentProgramTitle = "";
                            activity.epgTitleText.setText("");
                            if(activity.epgProgressBar!=null) {
                                activity.epgProgressBar.setProgress(0);
                            }
                            activity.epgDescriptionText.setText("");

                            // The adapter that matches the device kind, as judged from the UI mode
                            // manager and screen density, is the one notified.
                            if(HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)){
                                activity.tvEpgAdapter.notifyDataSetChanged();
                            } else{
                                activity.epgAdapter.notifyDataSetChanged();
                            }

                            activity.epgRecyclerView.invalidate();
                            channel.currentProgram = "";
                        } else{
                            // Reads at most indices 0 and 1; with one listing only i = 0 runs,
                            // with ten listings only i = 0 and i = 1 run.
                            for (int i = 0; i < listings.length() && i<=1; i++){
                                JSONObject listing = listings.getJSONObject(i);
                                // A listing that parses to null is skipped; when that listing is
                                // index 0, the title and description fall back to blank below.
                                EpgProgram program = EpgProgram.parse(listing, activity.epgSourceFormat, activity.epgTargetFormat, activity.epgTimeZone, activity.epgDayFormat, activity.epgClockFormat, activity.epgTimeShift);

                                if (program != null) {
                                    {
                                        activity.epgList.add(program);

                                        if(i==0){
                                            // Start, " - ", end, five spaces, then the title:
                                            // "08:00", "09:30" and "Morning" give "08:00 - 09:30
                                            // Morning".
                                            activity.currentEpgLine = program.startTime +" - "+program.endTime +"     "+program.title;
                                            activity.currentEpgDescription = program.description;
                                            activity.currentProgramTitle = program.title;

                                        {
                                            // Called only for index 0, after the shared fields
                                            // above are set.
                                            TvBoxExoTvPlayerActivity.showCurrentProgram(activity, program, channel);
                                        }
                                        }
                                    }
                                }
                            }

                            if(HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)){
                                activity.tvEpgAdapter.notifyDataSetChanged();
                            } else{
                                activity.epgAdapter.notifyDataSetChanged();
                            }
                            activity.epgRecyclerView.invalidate();

                                // currentEpgLine and currentEpgDescription are set only when index
                                // 0 parses. Otherwise the title and description are blanked.
                                if (activity.epgTitleText != null && activity.currentEpgLine != null) {
                                    activity.epgTitleText.setText(activity.currentEpgLine);
                                } else {
                                    activity.currentProgramTitle = "";
                                    if (activity.epgTitleText != null) activity.epgTitleText.setText("");

                                    if(activity.epgProgressBar!=null) {
                                        activity.epgProgressBar.setProgress(0);
                                    }

                                }
                                if (activity.epgDescriptionText != null && activity.currentEpgDescription != null) {
                                    activity.epgDescriptionText.setText(activity.currentEpgDescription);
                                } else if (activity.epgDescriptionText != null) {
                                    activity.epgDescriptionText.setText("");
                                }

                            // The channel keeps its old program title unless a player exists at
                            // this point.
                            try{
                                if(channel != null){
                                    if(activity.player != null) {
                                        channel.currentProgram = activity.currentProgramTitle;
                                    }
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
