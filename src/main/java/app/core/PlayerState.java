/*
 * Each control call goes straight to the wrapped player, with times in milliseconds narrowed to
 * int, while the buffer percentage and audio session are fixed at 0 and pause and both seek
 * directions always report true.
 */
package app.core;

import android.widget.MediaController;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * A libVLC player seen as a MediaController.MediaPlayerControl, for the VLC movie screens; setMedia
 * hands it the media again.
 */
public class PlayerState implements MediaController.MediaPlayerControl {
    public final MediaPlayer player;

    public PlayerState(MediaPlayer player) {
        this.player = player;
    }

    public void setMedia(Media media) {
        player.setMedia(media);
    }

    @Override
    public void start() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getDuration() {
        // libVLC's long length in milliseconds is narrowed to the int the interface requires.
        return (int) player.getLength();
    }

    @Override
    public int getCurrentPosition() {
        return (int) player.getTime();
    }

    @Override
    public void seekTo(int pos) {
        player.setTime(pos);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is reported, so the controller's secondary progress stays empty.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
