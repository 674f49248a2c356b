package app.ui;

import android.util.Log;

import com.daldelor.shvilla.ExoMobileChannelsActivity;

import java.util.ArrayList;

/**
 * Rebuilds the activity's video, audio and text track lists from the selector's mapped track info.
 */
public class ExoMobileTrackListener implements e4.h_2 {
    public final ExoMobileChannelsActivity activity;

    public ExoMobileTrackListener(ExoMobileChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void n() {
        Log.e("ExoMobileChannelsAct", "play");
        z3.e_2.a_2 mapInfo = activity.trackSelector.c;

        // reset the track lists
        activity.textTracks = new ArrayList<>();
        activity.audioTracks = new ArrayList<>();
        activity.videoTracks = new ArrayList<>();

        // Without mapped info the three lists stay empty.
        if (mapInfo != null) {
            for (int count = 0; count < mapInfo.a; count++) {
                j3.x trackGroupArray = mapInfo.c[count];
                for (int index = 0; index < trackGroupArray.e; index++) {
                    j3.w_2 trackGroup = trackGroupArray.f[index];
                    for (int formatIndex = 0; formatIndex < trackGroup.e; formatIndex++) {
                        l2.x format = trackGroup.f[formatIndex];

                        // The renderer type is looked up per renderer index count. Video options
                        // are labelled with format.i, audio and text options with format.E.
                        switch (activity.player.y(count)) {
                            case 2: // video
                                activity.videoTracks.add(new TrackOption(index, trackGroupArray, count, String.valueOf(format.i)));
                                break;

                            case 1: // audio
                                activity.audioTracks.add(new TrackOption(index, trackGroupArray, count, format.E));
                                break;

                            case 3: // text
                                // CEA-608 caption tracks are not offered.
                                if (!format.m.equals("application/cea-608")) {
                                    activity.textTracks.add(new TrackOption(index, trackGroupArray, count, format.E));
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            // When any text track exists, an entry with index -1 and no group goes first, so real
            // text tracks start at position 1.
            if (activity.textTracks.size() > 0) {
                activity.textTracks.add(0, new TrackOption(-1, null, -1, "dddddd"));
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
