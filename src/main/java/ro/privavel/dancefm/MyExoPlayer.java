/*
 * Thin wrapper around a SimpleExoPlayer that treats the play-when-ready flag as the playing state
 * and forwards prepare, play, stop and release to it. It remembers the last listener added, so
 * setOnPreparedListener(null) can remove it; a non-null argument does nothing.
 */
package ro.privavel.dancefm;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public class MyExoPlayer {

    private SimpleExoPlayer exoPlayer;
    private ExoPlayer.EventListener eventListener;

    public MyExoPlayer(SimpleExoPlayer exoPlayerX) {
        this.exoPlayer = exoPlayerX;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    /**
     * Clears play-when-ready after stopping, so isPlaying reports false afterwards.
     */
    public void stop() {
        exoPlayer.stop();
        setPlayWhenReady(false);
    }

    public void release() {
        exoPlayer.release();
    }

    public void setPlayWhenReady(boolean b) {
        exoPlayer.setPlayWhenReady(b);
    }

    public void prepare(MediaSource mediaSource) {
        exoPlayer.prepare(mediaSource);
    }

    public void addListener(ExoPlayer.EventListener mEventListener) {
        this.eventListener = mEventListener;
        exoPlayer.addListener(mEventListener);
    }

    public void setOnPreparedListener(Object o) {

        if (o == null) {
            exoPlayer.removeListener(eventListener);
        }
    }

    public void play() {
        setPlayWhenReady(true);
    }
}
