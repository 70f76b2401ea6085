// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. The SDK's video view loads a video by its vid from the Polyv CDN and renders it;
// neither the CDN nor a decoder can be had here, so this one plays every video as time passing
// (see IjkVideoView): setVid() prepares the video half a second later (status 60, "playable";
// the preload listener first when preloading is on), then it plays one second per second for
// VIDEO_LENGTH_MS and completes, with the play, pause and completion events the SDK gives, all on
// the main looper. What can't be played gives the SDK's play error: no vid (20014), an unknown
// quality (20015), a video that must come from the phone (30002: the stand-in has no downloads).
// The CDN serves no advertisements, teasers, questions or subtitles here, so those stay off.
// Brightness and volume are the window's and the music stream's; swipes and taps on the video
// reach the gesture listeners.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementOutListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserOutListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;

public class PolyvVideoView extends IjkVideoView implements PolyvVideoViewListenerEvent {
    /** The length of every video, ms. */
    private static final int VIDEO_LENGTH_MS = 60 * 1000;
    private static final int PREPARE_MS = 500;
    private static final int STATUS_PLAYABLE = 60;
    private static final int ERROR_VID = 20014;
    private static final int ERROR_BITRATE = 20015;
    private static final int ERROR_NOT_LOCAL = 30002;

    private PolyvBaseMediaController mediaController;
    private PolyvAuxiliaryVideoView auxiliaryVideoView;
    private ProgressBar bufferingIndicator;
    private boolean openPreload;
    private GestureDetector gestureDetector;
    private int watchTime;
    private boolean rendered;

    private IPolyvOnPreparedListener2 onPreparedListener;
    private IPolyvOnPreloadPlayListener onPreloadPlayListener;
    private IPolyvOnInfoListener2 onInfoListener;
    private IPolyvOnVideoStatusListener onVideoStatusListener;
    private IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener;
    private IPolyvOnCompletionListener2 onCompletionListener;
    private IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    private IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    private IPolyvOnGestureRightUpListener onGestureRightUpListener;
    private IPolyvOnGestureRightDownListener onGestureRightDownListener;
    private IPolyvOnGestureClickListener onGestureClickListener;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- set-up ----

    public void setMediaController(PolyvBaseMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void setAuxiliaryVideoView(PolyvAuxiliaryVideoView auxiliaryVideoView) {
        this.auxiliaryVideoView = auxiliaryVideoView;
    }

    /** Shown while a video loads. */
    public void setPlayerBufferingIndicator(ProgressBar bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    /** Advertisements come from the CDN: none here, whatever this says. */
    public void setOpenAd(boolean openAd) {
    }

    /** Teasers come from the CDN: none here, whatever this says. */
    public void setOpenTeaser(boolean openTeaser) {
    }

    /** Questions during the video come from the CDN: none here, whatever this says. */
    public void setOpenQuestion(boolean openQuestion) {
    }

    /** Subtitles come from the CDN: none here, whatever this says. */
    public void setOpenSRT(boolean openSRT) {
    }

    /** With preloading the play address is fetched first (the preload listener hears of it). */
    public void setOpenPreload(boolean openPreload, int preloadCount) {
        this.openPreload = openPreload;
    }

    /** Playback starts by itself once the video is prepared; nothing else to set. */
    public void setAutoContinue(boolean autoContinue) {
    }

    public void setNeedGestureDetector(boolean need) {
        gestureDetector = need ? new GestureDetector(getContext(), new Gestures()) : null;
    }

    // ---- listeners ----

    @Override
    public void setOnPreparedListener(IPolyvOnPreparedListener2 onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnInfoListener(IPolyvOnInfoListener2 onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /** The stand-in's playback never fails once prepared, so this listener is never called. */
    @Override
    public void setOnErrorListener(IPolyvOnErrorListener2 onErrorListener) {
    }

    @Override
    public void setOnCompletionListener(IPolyvOnCompletionListener2 onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener onPreloadPlayListener) {
        this.onPreloadPlayListener = onPreloadPlayListener;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener onVideoStatusListener) {
        this.onVideoStatusListener = onVideoStatusListener;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener) {
        this.onVideoPlayErrorListener = onVideoPlayErrorListener;
    }

    /** No advertisements here (see setOpenAd). */
    public void setOnAdvertisementOutListener(IPolyvOnAdvertisementOutListener2 listener) {
    }

    /** No advertisements here (see setOpenAd). */
    public void setOnAdvertisementCountDownListener(IPolyvOnAdvertisementCountDownListener listener) {
    }

    /** No advertisements here (see setOpenAd). */
    public void setOnAdvertisementEventListener(IPolyvOnAdvertisementEventListener2 listener) {
    }

    /** No teasers here (see setOpenTeaser). */
    public void setOnTeaserOutListener(IPolyvOnTeaserOutListener listener) {
    }

    /** No teasers here (see setOpenTeaser). */
    public void setOnTeaserCountDownListener(IPolyvOnTeaserCountDownListener listener) {
    }

    /** No subtitles here (see setOpenSRT). */
    public void setOnVideoSRTListener(IPolyvOnVideoSRTListener onVideoSRTListener) {
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener listener) {
        onGestureLeftUpListener = listener;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener listener) {
        onGestureLeftDownListener = listener;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener listener) {
        onGestureRightUpListener = listener;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener listener) {
        onGestureRightDownListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        onGestureClickListener = listener;
    }

    // ---- playback ----

    /**
     * Loads and then plays the video vid in quality bitrate (a PolyvBitRate number); mustFromLocal
     * asks for a downloaded copy only.
     */
    public void setVid(String vid, int bitrate, boolean mustFromLocal) {
        release();
        if (TextUtils.isEmpty(vid)) {
            playError(ERROR_VID);
        } else if (PolyvBitRate.getBitRate(bitrate, null) == null) {
            playError(ERROR_BITRATE);
        } else if (mustFromLocal) {
            playError(ERROR_NOT_LOCAL);
        } else {
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(View.VISIBLE);
            }
            openVideo(VIDEO_LENGTH_MS, PREPARE_MS);
        }
    }

    @Override
    protected void onPrepared() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
        if (onVideoStatusListener != null) {
            onVideoStatusListener.onStatus(STATUS_PLAYABLE);
        }
        if (openPreload && onPreloadPlayListener != null) {
            onPreloadPlayListener.onPlay();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        start();
    }

    @Override
    public void start() {
        super.start();
        if (isPlaying() && !rendered) {
            rendered = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    protected void onPlayed(int stepMillis) {
        watchTime += stepMillis;
    }

    @Override
    protected void onCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    /** How long the current video has been watched since setVid, ms. */
    public int getWatchTimeDuration() {
        return watchTime;
    }

    /** Unloads the video; its controls and second player are hidden. */
    @Override
    public void release() {
        super.release();
        watchTime = 0;
        rendered = false;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
        if (mediaController != null) {
            mediaController.hide();
        }
        if (auxiliaryVideoView != null) {
            auxiliaryVideoView.hide();
        }
    }

    /** Pauses; true when the video was playing, to be resumed by onActivityResume. */
    public boolean onActivityStop() {
        boolean wasPlaying = isPlaying();
        pause();
        return wasPlaying;
    }

    public void onActivityResume() {
        start();
    }

    /** Unloads the video and lets go of the listeners; the view is not used again. */
    public void destroy() {
        release();
        setOnPlayPauseListener(null);
        mediaController = null;
        onPreparedListener = null;
        onPreloadPlayListener = null;
        onInfoListener = null;
        onVideoStatusListener = null;
        onVideoPlayErrorListener = null;
        onCompletionListener = null;
    }

    private void playError(int reason) {
        if (onVideoPlayErrorListener != null) {
            onVideoPlayErrorListener.onVideoPlayError(reason);
        }
    }

    // ---- brightness (0-100) and volume (0-100) ----

    public int getBrightness() {
        Activity activity = (Activity) getContext();
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            // the window follows the system setting, 0-255
            int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
            return system * 100 / 255;
        }
        return (int) (brightness * 100);
    }

    public void setBrightness(int brightness) {
        Activity activity = (Activity) getContext();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(1, brightness) / 100f;
        activity.getWindow().setAttributes(params);
    }

    public int getVolume() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            endSwipe();
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Which swipe is under way: 0 none, else one of the SWIPE_ values. */
    private int swipe;
    private static final int SWIPE_LEFT_UP = 1;
    private static final int SWIPE_LEFT_DOWN = 2;
    private static final int SWIPE_RIGHT_UP = 3;
    private static final int SWIPE_RIGHT_DOWN = 4;

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            swipe = 0;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onGestureClickListener != null) {
                onGestureClickListener.callback(true, true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
            if (Math.abs(distanceY) <= Math.abs(distanceX)) {
                return false;
            }
            boolean left = down.getX() < getWidth() / 2f;
            boolean up = distanceY > 0;
            boolean start = swipe == 0;
            swipe = left ? (up ? SWIPE_LEFT_UP : SWIPE_LEFT_DOWN) : (up ? SWIPE_RIGHT_UP : SWIPE_RIGHT_DOWN);
            callSwipe(start, false);
            return true;
        }
    }

    private void endSwipe() {
        if (swipe != 0) {
            callSwipe(false, true);
            swipe = 0;
        }
    }

    private void callSwipe(boolean start, boolean end) {
        if (swipe == SWIPE_LEFT_UP && onGestureLeftUpListener != null) {
            onGestureLeftUpListener.callback(start, end);
        } else if (swipe == SWIPE_LEFT_DOWN && onGestureLeftDownListener != null) {
            onGestureLeftDownListener.callback(start, end);
        } else if (swipe == SWIPE_RIGHT_UP && onGestureRightUpListener != null) {
            onGestureRightUpListener.callback(start, end);
        } else if (swipe == SWIPE_RIGHT_DOWN && onGestureRightDownListener != null) {
            onGestureRightDownListener.callback(start, end);
        }
    }
}
