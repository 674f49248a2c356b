/*
 * Reacts to the first rendered video frame of AdultActivity's player. It hides the activity's
 * videoViewLayout and rebuilds the activity's audio, video and subtitle track lists from the track
 * selector's current mapping. Each entry is a TrackOption holding the group index, the renderer's
 * TrackGroupArray, the renderer index and a label. Every call replaces all three lists, so earlier
 * entries are dropped. The two size-change callbacks do nothing.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.C;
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
            // New lists are assigned before the null check, so the activity sees three empty lists
            // when no mapping is available yet.
            activity.subtitleTracks = new ArrayList<>();
            activity.audioTracks = new ArrayList<>();
            activity.videoTracks = new ArrayList<>();
            if (mappedTrackInfo != null) {
                // Walks renderers, then groups, then tracks, and each track of an audio, video or
                // text renderer adds one entry. For example, an audio group with three formats
                // adds three entries that share the same groupId and renderer index.
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    // The renderer type for index i decides the list; video tracks are labelled
                    // with String.valueOf(format.bitrate).
                    int type = activity.exoPlayer.getRendererType(i);
                    for (int groupId = 0; groupId < trackGroups.length; groupId++) {
                        TrackGroup trackGroup = trackGroups.get(groupId);
                        for (int trackId = 0; trackId < trackGroup.length; trackId++) {
                            Format format = trackGroup.getFormat(trackId);
                            switch (type) {
                                case C.TRACK_TYPE_AUDIO:
                                    // Audio entries are labelled with the format's language, which
                                    // can be null when the stream declares none.
                                    activity.audioTracks.add(new TrackOption(groupId, trackGroups,
                                            i, format.language));
                                    break;

                                case C.TRACK_TYPE_VIDEO:
                                    activity.videoTracks.add(new TrackOption(groupId, trackGroups,
                                            i, String.valueOf(format.bitrate)));
                                    break;
                                case C.TRACK_TYPE_TEXT:
                                    // Text entries whose format.sampleMimeType equals
                                    // application/cea-608 are left out.
                                    if (!format.sampleMimeType.equals("application/cea-608"))
                                        activity.subtitleTracks.add(new TrackOption(groupId, trackGroups,
                                                i, format.language));
                                    break;
                            }
                        }
                    }
                }
                // When at least one subtitle exists, an entry with index -1 and a null group is
                // inserted at position 0, which shifts the real subtitles up by one. With no
                // subtitles the list stays empty.
                if (activity.subtitleTracks.size() > 0) {
                    activity.subtitleTracks.add(0, new TrackOption(-1, null,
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
