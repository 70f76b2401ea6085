/*
 * Plays the demo video of one outline section in a Polyv video view, with
 * PolyvPlayerMediaController as its controls. findViews binds the player area, the video view, the
 * controller and the loading circle. init then joins the controller to the title and the player
 * area, starts in portrait and hands the vid from the intent to the player. The lifecycle methods
 * pass resume, pause and destroy on to the controller and the video view, so the orientation
 * sensor runs only while the screen is shown.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerMediaController;

/**
 * 大纲预览视频：播放大纲中一节的示范视频（extra "videoId" 是视频的 vid）
 */
public class DaGangVideoActivity extends BaseFragmentActivity {
    private PolyvVideoView videoView;
    private PolyvPlayerMediaController mediaController;
    private RelativeLayout viewLayout;
    private ProgressBar loadingProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_da_gang_video;
    }

    @Override
    protected void findViews() {
        viewLayout = (RelativeLayout) findViewById(R.id.view_layout);
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        mediaController = (PolyvPlayerMediaController) findViewById(R.id.polyv_player_media_controller);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    protected void init() {
        setTitle("大纲预览");
        // The title and the player area must reach the controller before changeToPortrait, because
        // fitScreen resizes parentLayout and shows or hides the title.
        mediaController.setTitleView((TitleView) findViewById(R.id.dagang_video_title));
        mediaController.initConfig(viewLayout);
        mediaController.changeToPortrait();
        videoView.setMediaController(mediaController);
        // The player is given the loading circle to show while it buffers.
        videoView.setPlayerBufferingIndicator(loadingProgress);
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Once prepared, the length is known: the controller sets the total time and the
                // seek bar's maximum from it and shows itself.
                mediaController.preparedView();
            }
        });
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int what) {
                // what is the player's error code, put in the toast so the fault can be told
                // apart.
                PromtTools.showToast(DaGangVideoActivity.this, "播放异常，请稍后重试(error code " + what + ")");
                return true;
            }
        });
        videoView.setNeedGestureDetector(true);
        // Each tap on the video toggles the controls; the start and end flags are not used.
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        });
        // A missing "videoId" extra gives null here.
        videoView.setVid(getIntent().getStringExtra("videoId"), PolyvBitRate.ziDong.getNum(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller stops following the sensor and the video stops while the screen is in the
        // background.
        mediaController.pause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.destroy();
        // disable also removes the pending hide and progress callbacks, so none runs after the
        // screen closes.
        mediaController.disable();
    }
}
