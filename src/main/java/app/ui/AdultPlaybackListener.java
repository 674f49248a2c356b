package app.ui;

import android.util.Log;
import android.view.View;

import com.daldelor.shvilla.AdultActivity;

import java.util.ArrayList;

public class AdultPlaybackListener implements e4.h_2 {

        public final AdultActivity activity;

        public AdultPlaybackListener(AdultActivity activity) {
            this.activity = activity;
        }

        /**
         * Hides videoViewLayout if present, then rebuilds the three track lists from
         * trackSelector.c.
         */
        @Override
        public void n() {
            Log.e("AdultActivity", "play");
            if (activity.videoViewLayout != null)
                activity.videoViewLayout.setVisibility(View.GONE);
            z3.e_2.a_2 mappedTrackInfo = activity.trackSelector.c;
            // The lists are replaced even when there is no track info, so old entries never
            // survive. They stay empty instead.
            activity.backupChannels = new ArrayList<>();
            activity.filteredChannels = new ArrayList<>();
            activity.pendingChannels = new ArrayList<>();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.a; i++) {
                    j3.x trackGroups = mappedTrackInfo.c[i];
                    // The type for index i decides the list. Type 1 goes to filteredChannels, 2 to
                    // pendingChannels labelled with String.valueOf(format.i), and 3 to
                    // backupChannels.
                    int type = activity.exoPlayer.y(i);
                    for (int groupId = 0; groupId < trackGroups.e; groupId++) {
                        j3.w_2 trackGroup = trackGroups.f[groupId];
                        for (int trackId = 0; trackId < trackGroup.e; trackId++) {
                            l2.x format = trackGroup.f[trackId];
                            switch (type) {
                                case 1:
                                    activity.filteredChannels.add(new TrackOption(groupId, trackGroups,
                                            i, format.E));
                                    break;

                                case 2:
                                    activity.pendingChannels.add(new TrackOption(groupId, trackGroups,
                                            i, String.valueOf(format.i)));
                                    break;
                                case 3:
                                    // Type-3 entries whose format.m equals application/cea-608 are
                                    // left out.
                                    if (!format.m.equals("application/cea-608"))
                                        activity.backupChannels.add(new TrackOption(groupId, trackGroups,
                                                i, format.E));
                                    break;
                            }
                        }
                    }
                }
                // A -1 placeholder is put at position 0, but only when at least one type-3 entry
                // was added.
                if (activity.backupChannels.size() > 0) {
                    activity.backupChannels.add(0, new TrackOption(-1, null,
                            -1, "dddddd"));
                }
            }
        }

        @Override
        public void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        @Override
        public void z(int width, int height) {

        }
    }
