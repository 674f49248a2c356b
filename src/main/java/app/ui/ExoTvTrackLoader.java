/*
 * ExoPlayer video listener that reacts only when the first frame is rendered: it hides the
 * activity's loading layout, then rebuilds the activity's audio, subtitle and video track option
 * lists from the track selector's mapped track info. Each option records the group index, group
 * array and renderer index needed to select that track later, plus a label. The two size callbacks
 * do nothing.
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

import com.daldelor.shvilla.XExoPlayerM3UActivity;

import java.util.ArrayList;

public class ExoTvTrackLoader implements VideoListener {
    public final XExoPlayerM3UActivity activity;

    public ExoTvTrackLoader(XExoPlayerM3UActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {


    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {


    }

    /**
     * Runs on each first rendered frame, so a new stream or a restart rebuilds the option lists
     * from scratch.
     */
    @Override
    public void onRenderedFirstFrame() {
        Log.e("XExoPlayerM3UActivity", "play");
        if (activity.loadingLayout != null) {
            activity.loadingLayout.setVisibility(View.GONE);
        }

        // Null before the selector has mapped any tracks; the lists are still reset below in that
        // case.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = activity.trackSelector.getCurrentMappedTrackInfo();

        // New lists replace the old ones instead of being cleared, so options from an earlier
        // stream never carry over.
        activity.subtitleTracks = new ArrayList<>();
        activity.audioTracks = new ArrayList<>();
        activity.videoTracks = new ArrayList<>();

        // Without mapped info all three lists stay empty and no placeholder subtitle option is
        // added.
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);

                for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
                    TrackGroup trackGroup = trackGroupArray.get(groupIndex);

                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                        Format format = trackGroup.getFormat(trackIndex);
                        // The type belongs to the renderer, so every track in that renderer's
                        // groups goes to the same list; renderer types other than audio, text and
                        // video are skipped.
                        int trackType = activity.player.getRendererType(rendererIndex);
                        switch (trackType) {
                            case C.TRACK_TYPE_AUDIO:
                                activity.audioTracks.add(new TrackOption(groupIndex, trackGroupArray, rendererIndex, format.language));
                                break;
                            case C.TRACK_TYPE_TEXT:
                                // Text tracks whose sample MIME type is "application/cea-608" are left out of
                                // the subtitle options.
                                if (!format.sampleMimeType.equals("application/cea-608")) {
                                    activity.subtitleTracks.add(new TrackOption(groupIndex, trackGroupArray, rendererIndex, format.language));
                                }
                                break;
                            case C.TRACK_TYPE_VIDEO:
                                // Video options are labelled with the bitrate as text; for
                                // example, a 2000000 bps track gives "2000000", and a format with
                                // no known bitrate gives "-1" (Format.NO_VALUE).
                                activity.videoTracks.add(new TrackOption(groupIndex, trackGroupArray, rendererIndex, "" + format.bitrate));
                                break;

                        }
                    }
                }
            }
            // The leading entry is added only when at least one real subtitle track was found;
            // with none, the subtitle list stays empty.
            if (activity.subtitleTracks.size() > 0) {
                // Indices -1 and a null group mark this entry as not tied to any real track.
                activity.subtitleTracks.add(0, new TrackOption(-1, null, -1, "dddddd"));
            }
        }
    }
}
