// Stand-in for libVLC (org.videolan.libvlc): its engine is native and cannot load here.
// It decodes nothing: it keeps the media it is given and reports the state libVLC would report
// (isPlaying, time since play, length 0 for a live stream whose length is unknown) and posts the
// matching events to the listener on the main thread, as libVLC does.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public final LibVLC libVLC;
    private final IVLCVout vout = new IVLCVout() {
        SurfaceView videoView;
        boolean attached;

        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        // The size is ignored here; libVLC uses it to size the video output.
        public void setWindowSize(int width, int height) {
        }

        public void attachViews() {
            attached = videoView != null;
        }

        public void detachViews() {
            attached = false;
        }

        public boolean areViewsAttached() {
            return attached;
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    private boolean playing;
    private long time, startedAt;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (media == null) {
            send(Event.EncounteredError);
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        send(Event.Opening);
        send(Event.Playing);
    }

    public void pause() {
        if (playing) {
            time = getTime();
            playing = false;
            send(Event.Paused);
        }
    }

    public void stop() {
        playing = false;
        time = 0;
        send(Event.Stopped);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return playing ? time + SystemClock.uptimeMillis() - startedAt : time;
    }

    public void setTime(long time) {
        this.time = time;
        startedAt = SystemClock.uptimeMillis();
    }

    /**
     * Always 0 here whatever the media, whereas libVLC reports the media's real length.
     */
    public long getLength() {
        return 0;
    }

    public void release() {
        playing = false;
        listener = null;
        media = null;
    }

    private void send(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }
}
