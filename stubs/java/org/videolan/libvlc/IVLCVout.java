// Stand-in for libVLC (org.videolan.libvlc): its engine is native and cannot load here.
// The player's video output: the stand-in only records the view and whether it is attached.
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
