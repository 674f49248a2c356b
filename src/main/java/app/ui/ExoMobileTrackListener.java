/*
 * On the first rendered frame, rebuilds the activity's video, audio and text track lists from the
 * track selector's mapped track info, with one TrackOption per format. The lists are replaced even
 * when no mapping is available, so they are then left empty. The size callbacks do nothing.
 */
package app.ui;

import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import com.daldelor.shvilla.ExoMobileChannelsActivity;

import java.util.ArrayList;

public class ExoMobileTrackListener implements VideoListener {
    public final ExoMobileChannelsActivity activity;

    public ExoMobileTrackListener(ExoMobileChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderedFirstFrame() {
        Log.e("ExoMobileChannelsAct", "play");
        // Null when the selector has no mapping yet; the lists are still reset below.
        MappingTrackSelector.MappedTrackInfo mapInfo = activity.trackSelector.getCurrentMappedTrackInfo();

        // reset the track lists
        activity.textTracks = new ArrayList<>();
        activity.audioTracks = new ArrayList<>();
        activity.videoTracks = new ArrayList<>();

        if (mapInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mapInfo.getRendererCount(); rendererIndex++) {
                TrackGroupArray trackGroupArray = mapInfo.getTrackGroups(rendererIndex);
                // Every format in a group adds its own entry carrying that group's index; the
                // format index is not stored, so entries from one group share their indices.
                for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
                    TrackGroup trackGroup = trackGroupArray.get(groupIndex);
                    for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
                        Format format = trackGroup.getFormat(formatIndex);

                        // The renderer type is looked up per renderer index. Video options
                        // are labelled with the bitrate, audio and text options with the language.
                        switch (activity.player.getRendererType(rendererIndex)) {
                            case C.TRACK_TYPE_VIDEO:
                                // bitrate is Format.NO_VALUE (-1) when unknown, so the label then
                                // reads -1.
                                activity.videoTracks.add(new TrackOption(groupIndex, trackGroupArray, rendererIndex, String.valueOf(format.bitrate)));
                                break;

                            case C.TRACK_TYPE_AUDIO:
                                // language may be null and is stored as is.
                                activity.audioTracks.add(new TrackOption(groupIndex, trackGroupArray, rendererIndex, format.language));
                                break;

                            case C.TRACK_TYPE_TEXT:
                                // CEA-608 caption formats are left out of the text list.
                                if (!format.sampleMimeType.equals("application/cea-608")) {
                                    activity.textTracks.add(new TrackOption(groupIndex, trackGroupArray, rendererIndex, format.language));
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            // When at least one text track exists, an entry with group and renderer index -1 and
            // no group array goes to the front; with none, textTracks stays empty.
            if (activity.textTracks.size() > 0) {
                activity.textTracks.add(0, new TrackOption(-1, null, -1, "dddddd"));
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
