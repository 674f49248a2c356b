// Stand-in for libVLC (org.videolan.libvlc): its engine is native and cannot load here.
// It plays nothing; the VLC screens build against these members only.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    public final Context context;
    public final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options != null ? options : new ArrayList<String>();
    }

    public void release() {
    }
}
