/*
 * Wraps VideoView so that the view stays the platform's only prepared listener: it sets the
 * prepared flag and then forwards to whatever listener callers register. setVideoPath and
 * releasePlayer clear the flag, so isPrepared is true only from the current video's preparation
 * until the next path or release. Full-screen requests are only handed to the screen-changed
 * listener; the view changes no layout itself.
 */
package com.lorrenia.android.app.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The forum's inline video player: a VideoView that knows whether its video is prepared and tells
 * a listener when it is asked to go full screen.
 */
public class MyVideoView extends VideoView {

    public interface OnScreenChangedListener {
        boolean onScreenChanged(boolean fullscreen);
    }

    boolean prepared;
    MediaPlayer.OnPreparedListener preparedListener;
    OnScreenChangedListener screenChangedListener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers on super directly, because the override below only stores the caller's
        // listener and never reaches the platform.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Stores the listener rather than registering it. The constructor's listener calls it
        // after setting prepared, so it runs on the next preparation.
        preparedListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        // Cleared before loading so that isPrepared reads false until the new video's onPrepared
        // arrives.
        prepared = false;
        super.setVideoPath(path);
    }

    public void setScreenChangedListener(OnScreenChangedListener listener) {
        screenChangedListener = listener;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlayingVideo() {
        return isPlaying();
    }

    public void startPlay() {
        start();
    }

    public void pausePlay() {
        pause();
    }

    /**
     * Only pauses, so the player and its position are kept. releasePlayer is the call that stops
     * playback.
     */
    public void stopPlay() {
        pause();
    }

    public void seekToPosition(int position) {
        seekTo(position);
    }

    /** Lets the player go; the next video is prepared anew. */
    public void releasePlayer() {
        prepared = false;
        stopPlayback();
    }

    public void setFullScreen(boolean fullscreen) {
        if (screenChangedListener != null) {
            // The listener's boolean result is ignored.
            screenChangedListener.onScreenChanged(fullscreen);
        }
    }
}
