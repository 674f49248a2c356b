package app.ui;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** One audio, video or subtitle choice of the playing stream: where it sits and the text shown for it. */
public class TrackOption {
    public int groupIndex;
    public TrackGroupArray trackGroups;
    public int rendererIndex;
    public String label;

    public TrackOption(int groupIndex, TrackGroupArray trackGroups, int rendererIndex, String label) {
        this.groupIndex = groupIndex;
        this.trackGroups = trackGroups;
        this.rendererIndex = rendererIndex;
        this.label = label;
    }
}
