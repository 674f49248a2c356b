package app.ui;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import com.daldelor.shvilla.AdultActivity;

import java.util.ArrayList;

public class AdultPlaybackListener implements VideoListener {

        public final AdultActivity activity;

        public AdultPlaybackListener(AdultActivity activity) {
            this.activity = activity;
        }

        /**
         * Hides videoViewLayout if present, then rebuilds the three track lists from
         * trackSelector.getCurrentMappedTrackInfo().
         */
        @Override
        public void onRenderedFirstFrame() {
            Log.e("AdultActivity", "play");
            if (activity.videoViewLayout != null)
                activity.videoViewLayout.setVisibility(View.GONE);
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = activity.trackSelector.getCurrentMappedTrackInfo();
            // The lists are replaced even when there is no track info, so old entries never
            // survive. They stay empty instead.
            activity.backupChannels = new ArrayList<>();
            activity.filteredChannels = new ArrayList<>();
            activity.pendingChannels = new ArrayList<>();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    // The type for index i decides the list. Type 1 goes to filteredChannels, 2 to
                    // pendingChannels labelled with String.valueOf(format.bitrate), and 3 to
                    // backupChannels.
                    int type = activity.exoPlayer.getRendererType(i);
                    for (int groupId = 0; groupId < trackGroups.length; groupId++) {
                        TrackGroup trackGroup = trackGroups.get(groupId);
                        for (int trackId = 0; trackId < trackGroup.length; trackId++) {
                            Format format = trackGroup.getFormat(trackId);
                            switch (type) {
                                case 1:
                                    activity.filteredChannels.add(new TrackOption(groupId, trackGroups,
                                            i, format.language));
                                    break;

                                case 2:
                                    activity.pendingChannels.add(new TrackOption(groupId, trackGroups,
                                            i, String.valueOf(format.bitrate)));
                                    break;
                                case 3:
                                    // Type-3 entries whose format.sampleMimeType equals
                                    // application/cea-608 are left out.
                                    if (!format.sampleMimeType.equals("application/cea-608"))
                                        activity.backupChannels.add(new TrackOption(groupId, trackGroups,
                                                i, format.language));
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
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }
    }
