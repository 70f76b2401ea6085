// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves. The SDK's
// player view decodes and renders a video (ijkplayer); a decoder and the video itself can't be
// had here, so this player plays a video as time passing: once prepared, start() moves the
// position on by one second each second on the main looper, until the video's length, where it
// completes. PolyvVideoView (the view the app uses) builds on it.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int TICK_MS = 1000;

    /** Told when playback starts, pauses and reaches the end. */
    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private int duration;
    private int position;
    private OnPlayPauseListener onPlayPauseListener;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            state = STATE_PREPARED;
            onPrepared();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int step = Math.min(TICK_MS, duration - position);
            position += step;
            onPlayed(step);
            if (position < duration) {
                handler.postDelayed(this, TICK_MS);
                return;
            }
            state = STATE_PLAYBACK_COMPLETED;
            onCompletion();
            if (onPlayPauseListener != null) {
                onPlayPauseListener.onCompletion();
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListener(OnPlayPauseListener onPlayPauseListener) {
        this.onPlayPauseListener = onPlayPauseListener;
    }

    /** Loads a video of this length (ms); it is prepared after prepareMillis. */
    protected void openVideo(int durationMillis, int prepareMillis) {
        release();
        duration = durationMillis;
        state = STATE_PREPARING;
        handler.postDelayed(prepared, prepareMillis);
    }

    /** The video is prepared. */
    protected void onPrepared() {
    }

    /** Another stepMillis of the video were played. */
    protected void onPlayed(int stepMillis) {
    }

    /** The video played to its end. */
    protected void onCompletion() {
    }

    /** Plays on from the position (from the start after the end). */
    public void start() {
        if (!isInPlaybackState() || state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_PLAYBACK_COMPLETED) {
            position = 0;
        }
        state = STATE_PLAYING;
        handler.postDelayed(tick, TICK_MS);
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPlay();
        }
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        handler.removeCallbacks(tick);
        state = STATE_PAUSED;
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPause();
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** Prepared: playing, paused or at the end. */
    public boolean isInPlaybackState() {
        return state >= STATE_PREPARED;
    }

    /** The position in the video, ms. */
    public int getCurrentPosition() {
        return position;
    }

    /** The video's length, ms (0 before one is loaded). */
    public int getDuration() {
        return duration;
    }

    /** Stops and unloads the video. */
    public void release() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        state = STATE_IDLE;
        duration = 0;
        position = 0;
    }
}
