/*
 * Controls for the Polyv video view. initConfig supplies the player area and its video view; show
 * starts a progress refresh every second and a five-second hide, and hide stops both. The play
 * button pauses, starts or retries after a fault, and the screen button turns the activity between
 * portrait and landscape, where fitScreen sets the area's height and the title's visibility.
 * resume and pause start and stop the orientation sensor, disable stops it for good.
 */
package com.wellano.chat.carfriend_bf.module_videoline.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.module_videoline.R;
import com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils.PolyvScreenUtils;
import com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils.PolyvSensorHelper;

import java.util.Locale;

/**
 * 视频控制栏：播放/暂停、播放时间和进度、全屏切换。显示5秒后自动隐藏；
 * 竖屏时视频区域为16:9，横屏时铺满屏幕并隐藏标题栏，转动手机也会切换。
 */
public class PolyvPlayerMediaController extends PolyvBaseMediaController {
    private static final int HIDE_DELAY = 5000;
    /**
     * The time, seek bar and play label are refreshed once a second while the controls are shown.
     */
    private static final int UPDATE_DELAY = 1000;

    private Activity activity;
    private RelativeLayout parentLayout;
    private PolyvVideoView videoView;
    private TitleView titleView;
    private PolyvSensorHelper sensorHelper;
    private TextView tvPlay;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private TextView tvScreen;
    private SeekBar sbProgress;
    /**
     * The video stopped on a fault (network), not at its end; the play button then retries.
     */
    private boolean exceptionCompletion;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * It posts itself again, so it keeps running until hide or show removes it.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, UPDATE_DELAY);
        }
    };

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.polyv_controller_media, this);
        tvPlay = (TextView) findViewById(R.id.polyv_controller_play);
        tvCurrentTime = (TextView) findViewById(R.id.polyv_controller_current_time);
        tvTotalTime = (TextView) findViewById(R.id.polyv_controller_total_time);
        tvScreen = (TextView) findViewById(R.id.polyv_controller_screen);
        sbProgress = (SeekBar) findViewById(R.id.polyv_controller_progress);
        // The sensor is only created here; it follows the phone only after resume.
        sensorHelper = new PolyvSensorHelper(activity);
        // Hidden until preparedView or a tap shows it.
        setVisibility(View.GONE);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoView is set only by initConfig, so it must have run before the first tap.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    // Starting again clears the fault, so the label goes back to 播放 or 暂停.
                    exceptionCompletion = false;
                    videoView.start();
                }
                // Refreshes the label at once and restarts the five-second hide.
                show();
            }
        });
        tvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice follows the current configuration, so it also works after the sensor
                // turned the screen.
                if (PolyvScreenUtils.isLandscape(activity)) {
                    changeToPortrait();
                } else {
                    changeToLandscape();
                }
            }
        });
    }

    public void setTitleView(TitleView titleView) {
        this.titleView = titleView;
    }

    /**
     * parentLayout holds the video view (polyv_video_view) and this controller.
     */
    public void initConfig(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
        // The video view is looked up inside the given area, not in the whole screen.
        this.videoView = (PolyvVideoView) parentLayout.findViewById(R.id.polyv_video_view);
    }

    public void changeToLandscape() {
        PolyvScreenUtils.setLandscape(activity);
        // After a turn by the button the sensor turns the screen back only once the phone was
        // held in landscape.
        sensorHelper.toggle(true, true);
        fitScreen(true);
    }

    public void changeToPortrait() {
        PolyvScreenUtils.setPortrait(activity);
        sensorHelper.toggle(true, false);
        fitScreen(false);
    }

    /**
     * The sensor turned the screen.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the area's height, the title and the button text in line with a turn the buttons
        // did not make.
        fitScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Landscape: the video fills the screen, without the title. Portrait: 16:9 under the title.
     */
    private void fitScreen(boolean landscape) {
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Portrait height is 9/16 of the shorter side: 1080x1920 gives 1080 * 9 / 16 = 607.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.min(metrics.widthPixels, metrics.heightPixels) * 9 / 16;
        parentLayout.setLayoutParams(params);
        if (titleView != null) {
            titleView.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
        tvScreen.setText(landscape ? "退出全屏" : "全屏");
    }

    /**
     * Refreshes the label at once, even while the controls are hidden.
     */
    public void isExcetionCompletion(boolean exceptionCompletion) {
        this.exceptionCompletion = exceptionCompletion;
        updateProgress();
    }

    /**
     * The video is prepared: its length is known.
     */
    public void preparedView() {
        tvTotalTime.setText(formatTime(videoView.getDuration()));
        // Both the maximum and the progress are in milliseconds.
        sbProgress.setMax(videoView.getDuration());
        show();
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        // Removing before posting keeps a single refresh loop however often show is called.
        removeCallbacks(updateRunnable);
        post(updateRunnable);
        removeCallbacks(hideRunnable);
        // Every show restarts the countdown, so the controls stay five seconds after the last tap.
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    public void hide() {
        // Both runnables are removed, so nothing refreshes or hides the hidden controls.
        setVisibility(View.GONE);
        removeCallbacks(updateRunnable);
        removeCallbacks(hideRunnable);
    }

    /**
     * With the screen: the sensor follows the phone's turns only while the screen is shown.
     */
    public void resume() {
        sensorHelper.enable();
    }

    public void pause() {
        sensorHelper.disable();
    }

    /**
     * The screen is closing.
     */
    public void disable() {
        sensorHelper.disable();
        hide();
    }

    private void updateProgress() {
        // Before initConfig there is no video view to read.
        if (videoView == null) {
            return;
        }
        // Playing shows 暂停; otherwise a fault shows 重试 and a normal stop 播放.
        tvPlay.setText(videoView.isPlaying() ? "暂停" : exceptionCompletion ? "重试" : "播放");
        tvCurrentTime.setText(formatTime(videoView.getCurrentPosition()));
        sbProgress.setProgress(videoView.getCurrentPosition());
    }

    private static String formatTime(int millis) {
        // Minutes are not carried into hours: 3725000 ms is 3725 s and shows "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
