/*
 * When the first video frame renders, hides the loading layout and rebuilds the activity's audio,
 * video and subtitle option lists from the track selector's mapped track info. Every track in
 * every group of every renderer is sorted by that renderer's type. Each becomes an option that
 * holds its group index, its group array, its renderer index and a label: the language for audio
 * and text, the bitrate for video. The three lists are replaced with new ones on every call, so
 * they reflect only the current stream.
 */
package app.livetv.listeners;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;

import app.ui.TrackOption;

import java.util.ArrayList;

public class TrackSelectionListener implements VideoListener {
    public final M3uTvBoxExoTvPlayerActivity activity;

    public TrackSelectionListener(M3uTvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame() {
        Log.e("M3uClassicExoLiveTvBoxA", "play");
        // hide the loading layout
        if (activity.loadingLayout != null) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        // The lists are replaced even when no mapped info is available, so in that case all three
        // end up empty.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = activity.trackSelector.getCurrentMappedTrackInfo();
        // audio and subtitle management
        // Get the current track information.
        int rendererIndex = 0;
        activity.subtitleTracks = new ArrayList<>();
        activity.audioTracks = new ArrayList<>();
        activity.videoTracks = new ArrayList<>();

        if (mappedTrackInfo != null) {
            for (rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount();
                 rendererIndex++) {
                int rendererType;
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                for (int trackGroupIndex = 0; trackGroupIndex <
                        trackGroups.length; trackGroupIndex++) {
                    TrackGroup trackGroup =
                            trackGroups.get(trackGroupIndex);
                    for (int trackIndex = 0; trackIndex <
                            trackGroup.length; trackIndex++) {
                        Format trackFormat = trackGroup.getFormat(trackIndex);
                        // The player reports the type for this renderer index, and the type
                        // decides which list, if any, receives the option.
                        rendererType = activity.player.getRendererType(rendererIndex);
                        switch (rendererType) {
                            case C.TRACK_TYPE_AUDIO:
                                activity.audioTracks.add(new TrackOption(trackGroupIndex,
                                        trackGroups, rendererIndex,
                                        trackFormat.language));
                                break;
                            case C.TRACK_TYPE_VIDEO:
                                // Video options are labelled with the bitrate as text, so 2500000
                                // becomes "2500000".
                                activity.videoTracks.add(new TrackOption(trackGroupIndex,
                                        trackGroups, rendererIndex,
                                        String.valueOf(trackFormat.bitrate)));
                                break;
                            case C.TRACK_TYPE_TEXT:
                                // skip CC subtitles
                                if (trackFormat.sampleMimeType.equals("application/cea-608")) {
                                    // This break leaves only the switch, so the loops move on to
                                    // the next track.
                                    break;
                                }
                                activity.subtitleTracks.add(new TrackOption(trackGroupIndex, trackGroups, rendererIndex, trackFormat.language));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // put an entry without a track at the top of the subtitle list
            if(activity.subtitleTracks.size() > 0) {
                // The entry with -1 indices and no group array is inserted at position 0 only when
                // at least one subtitle track was found, so an empty subtitle list stays empty.
                activity.subtitleTracks.add(0, new TrackOption(-1, null, -1, "dddddd"));
            }
        }
    }
}
