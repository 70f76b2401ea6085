/*
 * Plays one course chapter's video above three switchable tabs and reports watch progress to the
 * server. onCreate wires the views and every player listener, then requests chapter info for the
 * km extra. A successful response fills vChapterInfo, builds the tab fragments, selects the second
 * tab and queues the video behind a preview screen. Play, pause, completion and activity pause
 * each send a progress report typed "1", "3" or "4". A completion report that fails or gets a
 * non-zero code is stored in preferences and resent from connectTheNet. EventBus events and a
 * close-video broadcast let other screens start playback or close this activity.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity1;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.VideoDialog;
import com.wellano.chat.carfriend_bf.lib_common.listener.ShareListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.ShareUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VChapterInfo;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerAuditionView;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerLightView;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerMediaController;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerPreviewView;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerProgressView;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerQuestionView;
import com.wellano.chat.carfriend_bf.module_videoline.player.PolyvPlayerVolumeView;
import com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils.PolyvScreenUtils;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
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
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the player views, the three tab fragments and the chapter state; most fields are declared
 * below the methods that use them.
 */
public class VideoActivity extends BaseFragmentActivity1 {
    private static final String TAG = "VideoActivity";
    /**
     * Message what-code for the handler's blocking dialog, which closes the screen once it is
     * confirmed.
     */
    private static final int VIDEO_ERROR = 200;
    /**
     * Registered in onCreate for the action_close_video action and unregistered in onDestroy; any
     * matching broadcast finishes the activity.
     */
    BroadcastReceiver broadcastReceiver;
    private TextView videoAdCountDown = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and again in onRestart, and unregistered in onStop, so events reach
        // onEventMainThread only while the activity is started.
        EventBus.getDefault().register(this);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before the init calls, which look up views in it. initTitle runs
        // first because initView hands titleView to the media controller, and initVideo needs the
        // views that initView found.
        setContentView(R.layout.activity_video);
        //初始化标题
        initTitle();
        //初始化视图
        initView();
        //初始化视频控制器和视频播放器
        initVideo();
        //获取 km 参数
        km = getIntent().getStringExtra("km");
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //屏幕尺寸
        int[] normalWH = ScreenTool.getNormalWH(VideoActivity.this);
        // The first two entries of the returned array are kept as the width and height.
        w = normalWH[0];
        h = normalWH[1];
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("action_close_video"));

        // Height of a 16:9 area at full width, rounded up: for w = 1080, 1080 / 1.777… is about
        // 607.5, so adjusted_h becomes 608.
        adjusted_h = (int) Math.ceil(w / (16 / 9f));
        // A missing extra defaults to portrait's code 4; any code other than 3 or 4 makes
        // getPlayMode return null, and the check below then falls back to portrait.
        PlayMode playMode = PlayMode.getPlayMode(getIntent().getIntExtra("playMode", PlayMode.portrait.getCode()));
        if (playMode == null) {
            playMode = PlayMode.portrait;
        }
        getIntent().getIntExtra("bitrate", PolyvBitRate.ziDong.getNum());
        getIntent().getBooleanExtra("startNow", true);
        getIntent().getBooleanExtra("isMustFromLocal", false);
        // The controller is switched to the chosen orientation before any video is loaded.
        switch (playMode) {
            case landScape:
                mediaController.changeToLandscape();
                break;
            case portrait:
                mediaController.changeToPortrait();
                break;
        }

        //获取视频信息
        getVideoData(km);
        // Each tab row click calls showFragment with its page number: 1, 2 or 3.
        setListener();

        ScreenTool.setHideStatusBarListener(this, 2000);

    }

    /**
     * Finds every view the activity uses. The media controller receives the title view and its
     * RelativeLayout parent before videoView is given the controller, the auxiliary view and the
     * buffering indicator.
     */
    public void initView() {
        // 碎片管理器
        mFragementManager = getSupportFragmentManager();
        av_all = (LinearLayout) findViewById(R.id.av_all);
        // 三种按钮
        mBriefLL = (LinearLayout) findViewById(R.id.av_brief_ll);
        mCommentLL = (LinearLayout) findViewById(R.id.av_comment_ll);
        mExerciseLL = (LinearLayout) findViewById(R.id.av_work_ll);
        //按钮文字
        mBriefTV = (TextView) findViewById(R.id.av_brief_tv);
        mCommentTV = (TextView) findViewById(R.id.av_comment_tv);
        mExerciseTV = (TextView) findViewById(R.id.av_work_tv);
        //指示器
        mBriefindicatior = findViewById(R.id.av_brief_tv_indicatior);
        mCommentfindicatior = findViewById(R.id.av_comment_tv_indicatior);
        mExercisefindicatior = findViewById(R.id.av_work_tv_indicatior);

        //保利威视视频
        // ---建议把视频播放区域设置为16：9的比例。---
        // 代码中，控制器的父节点，必须是一个RelativeLayout
        viewLayout = (RelativeLayout) findViewById(R.id.view_layout);
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        mediaController = (PolyvPlayerMediaController) findViewById(R.id.polyv_player_media_controller);
        questionView = (PolyvPlayerQuestionView) findViewById(R.id.polyv_player_question_view);
        auditionView = (PolyvPlayerAuditionView) findViewById(R.id.polyv_player_audition_view);
        auxiliaryVideoView = (PolyvAuxiliaryVideoView) findViewById(R.id.polyv_auxiliary_video_view);
        auxiliaryLoadingProgress = (ProgressBar) findViewById(R.id.auxiliary_loading_progress);
        firstStartView = (PolyvPlayerPreviewView) findViewById(R.id.polyv_player_first_start_view);
        lightView = (PolyvPlayerLightView) findViewById(R.id.polyv_player_light_view);
        volumeView = (PolyvPlayerVolumeView) findViewById(R.id.polyv_player_volume_view);
        progressView = (PolyvPlayerProgressView) findViewById(R.id.polyv_player_progress_view);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);

        // titleView comes from initTitle, so that method has to run before this one, or the
        // controller receives null.
        mediaController.setTitleView(titleView);
        mediaController.initConfig(viewLayout);

        auditionView.setPolyvVideoView(videoView);// 试看
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);// 辅助视频

        // 设置视频控制器
        videoView.setMediaController(mediaController);
        // 设置辅助视频
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        // 设置视频缓冲加载进度
        videoView.setPlayerBufferingIndicator(loadingProgress);
    }


    /**
     * Sets the player flags and attaches every listener before any vid is set. The listeners tie
     * the player to the media controller, the gesture overlays and the progress reports; several
     * of them are left empty.
     */
    private void initVideo() {
        // 设置是否开启广告
        videoView.setOpenAd(true);
        //设置是否开启片头
        videoView.setOpenTeaser(true);
        // 设置是否开启questionView页面
        videoView.setOpenQuestion(true);
        // 设置是否开启字幕
        videoView.setOpenSRT(true);
        // 设置是否开启预加载视频功能
        videoView.setOpenPreload(true, 2);
        // 设置是否为自动续播模式
        videoView.setAutoContinue(true);
        // 设置是否开启手势
        videoView.setNeedGestureDetector(true);

        //########## 同视频加载相关的监听器 ##########
        //视频准备完成的监听器
        ((PolyvVideoViewListenerEvent)videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {

            @Override
            public void onPrepared() {
                // Clears the exception-completion flag that onVideoPlayError sets for code 30017,
                // then lets the controller show its prepared state.
                mediaController.isExcetionCompletion(false);
                mediaController.preparedView();
            }
        });

        //预加载获取播放地址的监听器
        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {

            }
        });

        //设置视频信息播报提示监听
        ((PolyvVideoViewListenerEvent)videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Returning true marks every info event as handled, with no action taken.
                return true;
            }
        });

        //正在视频加载的视频播放状态的监听器
        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                // Statuses below 60 are shown to the user as a toast carrying the number; all
                // others only go to the log.
                if (status < 60) {
                    Toast.makeText(VideoActivity.this, String.format("状态错误 %d", status), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("VideoActivity", String.format("状态正常 %d", status));
                }
            }
        });

        //加载视频播放错误的监听器
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int what) {
                // Default text for any code not listed below, so an unknown code still produces a
                // dialog.
                String message = "播放异常，请联系管理员或者客服";
                switch (what) {
                    case 20003:
                        message = "无法连接网络，请连接网络后播放";
                        break;
                    case 20004:
                        message = "流量超标";
                        break;
                    case 20005:
                        message = "账号过期";
                        break;
                    case 20007:
                        message = "本地视频文件损坏，请重新下载";
                        break;
                    case 20008:
                        message = "播放异常，请重新播放";
                        break;
                    case 20009:
                        message = "非法播放";
                        break;
                    case 20010:
                        message = "请先设置播放凭证，再进行播放";
                        break;
                    case 20011:
                        message = "视频状态异常，无法播放";
                        break;
                    case 20014:
                        message = "视频id不正确，请设置正确的视频id进行播放";
                        break;
                    case 20015:
                        message = "清晰度不正确，请设置正确的清晰度进行播放";
                        break;
                    case 20016:
                        message = "视频信息加载失败，请重新播放";
                        break;
                    case 20017:
                        message = "MP4 播放地址服务器数据错误";
                        break;
                    case 20018:
                        message = "HLS 播放地址服务器数据错误";
                        break;
                    case 30001:
                        message = "请设置播放速度";
                        break;
                    case 30002:
                        message = "找不到本地下载的视频文件，请连网后重新下载";
                        break;
                    case 30003:
                        message = "视频不支持1.5倍自动清晰度播放";
                        break;
                    case 30004:
                        message = "视频不支持1.5倍当前清晰度播放";
                        break;
                    case 30005:
                        message = "1.5倍当前清晰度视频正在编码中";
                        break;
                    case 30006:
                        message = "HLS 1.5倍播放地址服务器数据错误";
                        break;
                    case 30007:
                        message = "切换清晰度相同，请选择其它清晰度";
                        break;
                    case 30008:
                        message = "切换播放速度相同，请选择其它播放速度";
                        break;
                    case 30009:
                        message = "未开始播放视频不能切换清晰度，请先播放视频";
                        break;
                    case 30010:
                        message = "未开始播放视频不能切换播放速度，请先播放视频";
                        break;
                    case 30011:
                        message = "视频信息加载中出现异常，请重新播放";
                        break;
                    case 30012:
                        message = "视频问答数据加载失败，请重新播放";
                        break;
                    case 30013:
                        message = "播放地址异常，无法播放";
                        break;
                    case 30014:
                        message = "视频没有这个清晰度，请切换其它清晰度";
                        break;
                    case 30015:
                        message = "播放授权获取失败，请重新播放";
                        break;
                    case 30016:
                        message = "播放地址异常，无法播放";
                        break;
                    case 30017:
                        message = "网络异常，请检查网络后重试！";
                        break;
                    case 30018:
                        message = "检测到拒绝读取存储设备，请先为应用程序分配权限，再重新播放";
                        break;
                }
                // The numeric code is appended: 20005, for example, yields the expired-account
                // text followed by "(error code 20005)".
                String errorMsg = message + "(error code " + what + ")";
                AlertDialog.Builder b = new AlertDialog.Builder(VideoActivity.this);
                b.setTitle("错误");
                b.setMessage(errorMsg);
                b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.show();

                // 网络异常
                if (what == 30017) {
                    // Only 30017 flags the controller for an exception completion; onPrepared
                    // clears the flag again after a later successful load.
                    mediaController.isExcetionCompletion(true);
                }

                // Returning true reports the error as handled by the dialog above.
                return true;
            }
        });
        // 视频加载错误的监听器
        ((PolyvVideoViewListenerEvent)videoView).setOnErrorListener(new IPolyvOnErrorListener2() {
            @Override
            public boolean onError() {
                String message = "视频异常，请重新播放";
                // This generic error always shows the fixed code 20001, in a short toast rather
                // than the dialog used for play errors.
                String errorMsg = message + "(ERROR CODE:" + 20001 + ")";
                Toast.makeText(VideoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        //广告需要监听的事件
        videoView.setOnAdvertisementOutListener(new IPolyvOnAdvertisementOutListener2() {
            @Override
            public void onOut(@NonNull PolyvADMatterVO polyvADMatterVO) {
            }
        });

        videoView.setOnAdvertisementCountDownListener(new IPolyvOnAdvertisementCountDownListener() {
            @Override
            public void onCountDown(int time) {
            }

            @Override
            public void onEnd() {
            }
        });
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(final PolyvADMatterVO polyvADMatterVO) {
                Log.i(TAG, "开始播放视频广告");
            }

            @Override
            public void onClick(PolyvADMatterVO polyvADMatterVO) {
                // An empty address does nothing. Any other address is first parsed as a URL, so a
                // malformed one is logged and dropped before it can reach the ACTION_VIEW intent.
                if (!TextUtils.isEmpty(polyvADMatterVO.getAddrUrl())) {
                    //校验广告地址是否合法
                    try {
                        new URL(polyvADMatterVO.getAddrUrl());
                    } catch (MalformedURLException e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        return;
                    }
                    Intent intent1 = new Intent("android.intent.action.VIEW");
                    Uri address = Uri.parse(polyvADMatterVO.getAddrUrl());
                    intent1.setData(address);
                    startActivity(intent1);
                }
            }
        });

       videoView.setOnTeaserOutListener(new IPolyvOnTeaserOutListener() {
            @Override
            public void onOut(@NonNull String type) {
            }
        });
        videoView.setOnTeaserCountDownListener(new IPolyvOnTeaserCountDownListener() {
            @Override
            public void onEnd() {
            }
        });


        //视频播放完成的监听
        ((PolyvVideoViewListenerEvent)videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {

            @Override
            public void onCompletion() {
            }
        });

        //视频播放时关联srt信息及显示的监听
        videoView.setOnVideoSRTListener(new IPolyvOnVideoSRTListener() {
            @Override
            public void onVideoSRT(@Nullable PolyvSRTItemVO polyvSRTItemVOList) {

            }
        });

        //手势左侧上滑监听，调高亮度
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean left, boolean up) {
                Log.d(TAG, String.format("LeftUp %b %b brightness %d", left, up, videoView.getBrightness()));
                // Each upward step on the left side adds 5, capped at 100: from 98 the sum is 103,
                // which is stored as 100.
                int light = videoView.getBrightness() + 5;
                light = light > 100 ? 100 : light;
                videoView.setBrightness(light);
                lightView.setViewLightValue(light, up);
            }
        });

        //手势左侧下滑监听，调低亮度
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean left, boolean up) {
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", left, up, videoView.getBrightness()));
                // Each downward step lowers brightness by 5, with a floor of 0.
                int light = videoView.getBrightness() - 5;
                light = light < 0 ? 0 : light;
                videoView.setBrightness(light);
                lightView.setViewLightValue(light, up);
            }
        });
        //手势右侧上滑监听，调高音量
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean left, boolean up) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", left, up, videoView.getVolume()));
                // Volume rises in steps of 10, capped at 100, so 95 becomes 100.
                int volume = videoView.getVolume() + 10;
                volume = volume > 100 ? 100 : volume;
                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, up);

            }
        });

        //手势右侧下滑监听，调低音量
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean left, boolean up) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", left, up, videoView.getVolume()));
                int volume = videoView.getVolume() - 10;
                // Floor of 0, so 5 becomes 0 rather than -5.
                volume = volume < 0 ? 0 : volume;
                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, up);

            }
        });

        //手势点击监听
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean event, boolean none) {
                // A tap toggles the controller only once the player is in a playback state; taps
                // before that are ignored.
                if (videoView.isInPlaybackState() && mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });

        // 播放或暂停事件的监听器
        videoView.setOnPlayPauseListener(new IjkVideoView.OnPlayPauseListener() {
            @Override
            public void onPlay() {
                Log.e(TAG, "视频播放");
                // Type "1" reports a play start; updateProgress divides the watch duration and
                // position by 1000 before sending them.
                updateProgress(progressID, "1", lastTime, videoView.getWatchTimeDuration(), videoView.getCurrentPosition());
            }

            @Override
            public void onPause() {
                Log.e(TAG, "视频暂停");
                // Type "3" reports a pause, the same type onPause sends when the activity leaves
                // the foreground.
                updateProgress(progressID, "3", lastTime, videoView.getWatchTimeDuration(), videoView.getCurrentPosition());

            }

            @Override
            public void onCompletion() {
                if(vChapterInfo != null){
                    Log.e(TAG, "视频完成" + vChapterInfo.getData().getID());
                }
                // Type "4" marks completion, and it is the only type whose unsent report is saved
                // for connectTheNet to resend.
                updateProgress(progressID, "4", lastTime, videoView.getWatchTimeDuration(), videoView.getCurrentPosition());

            }
        });
    }


    /**
     * 播放视频
     *
     * @param vid             视频id
     * @param bitrate         视频的码率
     * @param startNow        true表示立即播放，false表示显示第一次播放的界面
     * @param isMustFromLocal true表示必须播放本地视频，false表示播放本地视频失败时尝试在线播放
     */
    public void play(String vid, int bitrate, boolean startNow, boolean isMustFromLocal) {
        // An empty vid returns before anything is reset, so the current playback stays untouched.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // 重置播放器和相关界面
        videoView.release();
        // Once the player is released, the controller and every overlay are hidden so nothing from
        // the previous video stays on screen while the new one loads.
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        questionView.hide();
        auditionView.hide();
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        firstStartView.hide();
        Log.e(TAG, "play: ----------" + vid);
        // With startNow the vid loads at once. Otherwise loading waits for the preview's start
        // click, and the callback captures the same vid, bitrate and local-only flag.
        if (startNow) {//立即播放，则隐藏第一次开始播放的界面

            videoView.setVid(vid, bitrate, isMustFromLocal);

        } else {//不立即播放，则展示第一次开始播放的界面
            firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    videoView.setVid(vid, bitrate, isMustFromLocal);
                }
            });
            //设置封面
            firstStartView.show(vid);
        }

    }

    /**
     * Screen width and height taken in onCreate, plus the 16:9 height derived from that width.
     */
    private int w = 0, h = 0, adjusted_h = 0;

    private RelativeLayout viewLayout = null;
    private PolyvVideoView videoView = null;
    private PolyvPlayerMediaController mediaController = null;
    private PolyvPlayerQuestionView questionView = null;
    private PolyvPlayerAuditionView auditionView = null;
    private PolyvAuxiliaryVideoView auxiliaryVideoView = null;
    private ProgressBar auxiliaryLoadingProgress = null;
    private PolyvPlayerPreviewView firstStartView = null;
    private PolyvPlayerLightView lightView = null;
    private PolyvPlayerVolumeView volumeView = null;
    private PolyvPlayerProgressView progressView = null;
    private ProgressBar loadingProgress = null;

    private int fastForwardPos = 0;
    /**
     * Set in onStop from the result of videoView.onActivityStop, and read in onResume to decide
     * whether to call onActivityResume.
     */
    private boolean isPlay = false;
    private String videoId = "";

    /**
     * 视频播放参数
     */
    public enum PlayMode {
        /**
         * Codes 3 and 4 are the values callers pass in the playMode intent extra.
         */
        landScape(3), portrait(4);

        PlayMode(int code) {
            this.code = code;
        }

        private final int code;

        public int getCode() {
            return code;
        }

        /**
         * Reverse lookup by code; any other value returns null, which callers must handle.
         */
        public static PlayMode getPlayMode(int code) {
            switch (code) {
                case 3:
                    return landScape;
                case 4:
                    return portrait;
                default:
                    return null;
            }
        }
    }

    /**
     * Pauses the video when the countdown runs out; each tick only logs the remaining whole
     * seconds, so 4500 ms logs 4.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            videoView.pause();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            Log.e(TAG, "onTick: " + (millisUntilFinished / 1000));
        }
    }

    /**
     * 视频相关
     */

    TitleView titleView;

    /**
     * Previous watch time (XBSJ) from the chapter response, passed to the play, pause and
     * completion reports.
     */
    private String lastTime;

    private LinearLayout av_all;

    // 三种内码按钮
    private LinearLayout mBriefLL;// 简介按钮
    private LinearLayout mCommentLL;// 问答按钮
    private LinearLayout mExerciseLL;// 练习按钮

    // 文字包含按钮
    private TextView mBriefTV;// 简介
    private TextView mCommentTV;// 问答
    private TextView mExerciseTV;// 练习
    private View mBriefindicatior;  // 简介指示器
    private View mCommentfindicatior;  // 问答指示器
    private View mExercisefindicatior; // 练习指示器

    // 碎片管理器
    private FragmentManager mFragementManager;
    private BriefFragment mBriefFragment;// 简介碎片
    private VideonComentFragment mVideoComentFragment;// 问答碎片
    private VideoExerciseFragment mVideoExerciseFragment;// 练习碎片


    /**
     * Chapter response parsed in getVideoData. It is null until that response arrives, and
     * updateProgress and onPause read it.
     */
    public VChapterInfo vChapterInfo;
    /**
     * Completion dialog built in updateProgress when the server asks for one; its close listener
     * cancels it.
     */
    VideoDialog vDialog;
    /**
     * VID from the chapter response; uploadError puts it at the start of its message.
     */
    private String vid;

    /**
     * Value of the km intent extra, sent as the km parameter of the chapter request.
     */
    private String km;

    /**
     * Chapter ID from the response, passed to updateProgress by the play, pause and completion
     * callbacks.
     */
    private String progressID;
    /**
     * Public copy of the response's SPID.
     */
    public String SPID;


    /**
     * 处理视频错误提示和分享结果
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // VIDEO_ERROR builds a dialog from the message's "msg" string. Codes 111, 112 and 113
            // show long toasts for share success, failure and cancel. Any other code is ignored.
            switch (msg.what) {
                case VIDEO_ERROR://视频加载错误
                    AlertDialog.Builder b = new AlertDialog.Builder(VideoActivity.this);
                    b.setTitle("提示");
                    b.setMessage(msg.getData().getString("msg"));
                    b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    // Back cannot dismiss this dialog, so the only way out is OK, which also
                    // closes the screen.
                    b.setCancelable(false);
                    b.show();
                    break;

                case 111:
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 112:
                    Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case 113:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Adds to av_content_ll each of the three tab fragments that does not exist yet, tagged brief,
     * coment and exercise. Because each field is checked for null, a second call adds nothing.
     */
    private void chushiFragment() {
        //得到碎片管理者
        FragmentManager manager = getSupportFragmentManager();

        //开启事务
        FragmentTransaction transaction = manager.beginTransaction();

        if (mBriefFragment == null) {
            mBriefFragment = new BriefFragment();
            transaction.add(R.id.av_content_ll, mBriefFragment, "brief");
        }

        if (mVideoComentFragment == null) {
        mVideoComentFragment = new VideonComentFragment();
        transaction.add(R.id.av_content_ll, mVideoComentFragment, "coment");
        }
        if (mVideoExerciseFragment == null) {
            mVideoExerciseFragment = new VideoExerciseFragment();
            transaction.add(R.id.av_content_ll, mVideoExerciseFragment, "exercise");
        }

        // Hiding them in the same transaction keeps every new fragment out of view until
        // showFragment selects one; hideFragment also resets all tab colors.
        this.hideFragment(transaction);
        //提交事务
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The title's back button finishes the activity; the hardware back key is handled
        // separately in onKeyDown.
        titleView = (TitleView) findViewById(R.id.av_title);
        titleView.setTitle("正在播放");
        titleView.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setListener() {
        mBriefLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFragment(1);
            }
        });

        mCommentLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFragment(2);
            }
        });

        mExerciseLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFragment(3);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only when onActivityStop reported true in onStop; the controller
        // is resumed either way.
        if (isPlay) {
            videoView.onActivityResume();
        }
        mediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress, volume and brightness gesture overlays are hidden so none is still showing
        // when the user returns.
        mediaController.pause();
        progressView.hide();
        volumeView.hide();
        lightView.hide();
        // A type "3" report is sent only when the chapter data and its XBSJ are present, so
        // nothing is reported before the chapter response arrives.
        if (vChapterInfo != null && vChapterInfo.getData() != null && vChapterInfo.getData().getXBSJ() != null) {
            updateProgress(progressID, "3", vChapterInfo.getData().getXBSJ(), videoView.getWatchTimeDuration(), videoView.getCurrentPosition());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers with EventBus again because onStop unregistered it; the first start is covered
        // by onCreate.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // The player's stop result is kept so onResume knows whether to resume it.
        isPlay = videoView.onActivityStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 横屏时返回键切回竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK && PolyvScreenUtils.isLandscape(this) && mediaController != null) {
            mediaController.changeToPortrait();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Broadcasts update.vhomedata, then releases the EventBus registration, the close
        // receiver, the player and the overlays.
        sendBroadcast(new Intent("update.vhomedata"));
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
        videoView.destroy();
        questionView.hide();
        auditionView.hide();
        firstStartView.hide();
        mediaController.disable();
    }

    /**
     * 显示指定页码的Fragment
     *
     * @param page 页码数：1，2，3...，...
     */
    private void showFragment(int page) {

        // 得到碎片管理者
        FragmentManager manager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = manager.beginTransaction();

        // Each case creates its fragment if missing and lets hideFragment hide every fragment and
        // grey every tab. It then shows the chosen fragment and paints its label and indicator
        // blue. The highlight must come after hideFragment, which would otherwise overwrite it. A
        // page outside 1 to 3 matches no case, so the transaction is never committed and nothing
        // changes.
        switch (page) {
            case 1:
                if (mBriefFragment == null) {
                    mBriefFragment = new BriefFragment();
                    transaction.add(R.id.av_content_ll, mBriefFragment, "brief");
                }
                this.hideFragment(transaction);
                transaction.show(mBriefFragment);
                // 提交事务
                transaction.commitAllowingStateLoss();

                mBriefTV.setTextColor(getResources().getColor(R.color.color_blue));
                mBriefindicatior.setBackgroundColor(getResources().getColor(R.color.color_blue));
                break;
            case 2:
		if (mVideoComentFragment == null) {
		    mVideoComentFragment = new VideonComentFragment();
		    transaction.add(R.id.av_content_ll, mVideoComentFragment, "coment");
		}
                this.hideFragment(transaction);
		transaction.show(mVideoComentFragment);
		// 提交事务
		transaction.commitAllowingStateLoss();

                mCommentTV.setTextColor(getResources().getColor(R.color.color_blue));
                mCommentfindicatior.setBackgroundColor(getResources().getColor(R.color.color_blue));
                break;
            case 3:
                if (mVideoExerciseFragment == null) {
                    mVideoExerciseFragment = new VideoExerciseFragment();
                    transaction.add(R.id.av_content_ll, mVideoExerciseFragment, "exercise");
                }
                this.hideFragment(transaction);
                transaction.show(mVideoExerciseFragment);
                // 提交事务
                transaction.commitAllowingStateLoss();

                mExerciseTV.setTextColor(getResources().getColor(R.color.color_blue));
                mExercisefindicatior.setBackgroundColor(getResources().getColor(R.color.color_blue));
                break;
        }

    }

    // 隐藏所有的fragment
    private void hideFragment(FragmentTransaction transaction) {

        // Fragments that were never created are skipped, but all three labels still return to the
        // default text color and all indicators to white.
        if (mBriefFragment != null) {
            transaction.hide(mBriefFragment);
        }
        if (mVideoComentFragment != null) {
            transaction.hide(mVideoComentFragment);
        }
        if (mVideoExerciseFragment != null) {
            transaction.hide(mVideoExerciseFragment);
        }

        mBriefTV.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
        mCommentTV.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
        mExerciseTV.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));

        mBriefindicatior.setBackgroundColor(Color.WHITE);
        mCommentfindicatior.setBackgroundColor(Color.WHITE);
        mExercisefindicatior.setBackgroundColor(Color.WHITE);

    }


    /**
     * 获取视频信息
     */
    private void getVideoData(final String km) {

        String url ;
        url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetChapterInfo";

        Map<String, String> params = new HashMap<String, String>();
        params.put("km", km);


        // The progress dialog stays up until either callback closes it; on failure nothing else
        // happens.
        PromtTools.showProgressDialog(VideoActivity.this);

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {

                PromtTools.closeProgressDialog();
                Log.d("VideoActivity", "得到视频的所有信息" + response);
                // Any exception raised while parsing or setting up the screen is caught and
                // dropped, so a malformed response leaves the screen without a video or tabs.
                try {
                    Gson gson = new Gson();
                    // Gson fills VChapterInfo from the response; a null result ends processing
                    // with nothing shown to the user.
                    vChapterInfo = gson.fromJson(response, VChapterInfo.class);
                    if (null == vChapterInfo) {
                        return;
                    }
                    // lastTime is read before the code is checked, so it is set even when the code
                    // is non-zero.
                    lastTime = vChapterInfo.getData().getXBSJ();
                    // Only code 0 loads the video and the tabs; any other code leaves av_all's
                    // visibility unchanged.
                    if (vChapterInfo.getCode() == 0) {
                        vid = vChapterInfo.getData().getVID();
                        progressID = vChapterInfo.getData().getID();
                        SPID = vChapterInfo.getData().getSPID();
                        // A response that arrives after the activity has started finishing is not
                        // applied.
                        if (!isFinishing()) {
                            //初始化Fragment
                            av_all.setVisibility(View.VISIBLE);
                            // Fragments are added and hidden first. Then the second tab is
                            // selected, and the video is queued behind the preview with bitrate 1,
                            // allowing online playback when local playback fails.
                            chushiFragment();
                            //默认选择评论
                            showFragment(2);
                            //加载视频
                            play(vChapterInfo.getData().getVID(), 1, false, false);
                            Log.e("视频vid", vChapterInfo.getData().getVID());
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
            }
        });
    }


    /**
     * 上传播放进度
     */
    private void updateProgress(final String progressId, final String type, String beforeWatchTime, int thisWatchTime, int thisWatchLocation) {
        // Sends one progress report. Id and beforeWatchTime are taken from vChapterInfo, so
        // vChapterInfo and its data must be set before this is called.
        String url ;
        url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/SetPlayProgress";

        HashMap<String, String> params = new HashMap<>();
        params.put("Id", vChapterInfo.getData().getID());
        params.put("Type", type);
        params.put("beforeWatchTime", vChapterInfo.getData().getXBSJ());
        // Integer division drops the remainder, so 65432 is sent as "65".
        params.put("thisWatchTime", thisWatchTime / 1000 + "");
        params.put("thisWatchLocation", thisWatchLocation / 1000 + "");

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    Log.e(TAG, "更新状态：" + type + "/n" + response);

                    JSONObject jsonObject = new JSONObject(response);
                 String code = jsonObject.getString("code");

                    // Code "0" means success; data.ISSHOWSHARE is then checked for any report
                    // type, not only completion.
                    if (code.equals("0")) {

                        String ISSHOWSHARE = jsonObject.getJSONObject("data").getString("ISSHOWSHARE");
                        //是否弹出完成提示
                        if (ISSHOWSHARE.equals("1")) {
                            vDialog = new VideoDialog(VideoActivity.this).builder();

                            if (vChapterInfo.getData().getKM().equals("1")) {
                                vDialog.setMsg(R.string.alert_complete_one);
                            } else {
                                vDialog.setMsg(R.string.alert_complete_four);
                            }
                            vDialog.setCancelable(false);
                            vDialog.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    vDialog.cancle();
                                }
                            }).show();

                        } else {
                            //通知章节展示下一个。
                            if (type.equals("4") && mBriefFragment != null) {
                             mBriefFragment.completeToNext();
                            }
                        }

                    } else {

                        // 保存完成状态，联网后再上传
                        if (type.equals("4")) {
                            // A completion report the server rejects is stored under five
                            // preference keys so connectTheNet can resend it. Each newer report
                            // overwrites the keys, so only one is kept.
                            if (null == vChapterInfo) {
                                return;
                            }
                            PreferenceUtils.setString("VideoId", vChapterInfo.getData().getID());
                            PreferenceUtils.setString("VideoType", type);
                            PreferenceUtils.setString("beforeWatchTime", vChapterInfo.getData().getXBSJ());
                            PreferenceUtils.setString("thisWatchTime", thisWatchTime / 1000 + "");
                            PreferenceUtils.setString("thisWatchLocation", thisWatchLocation / 1000 + "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorString) {
                Log.e(TAG, "更新状态失败：" + type + "/n" + errorString);
                // A network failure on a completion report is saved the same way as a rejected
                // one; failed play and pause reports are only logged.
                if (type.equals("4")) {
                    if (null == vChapterInfo) {
                        return;
                    }
                    PreferenceUtils.setString("VideoId", vChapterInfo.getData().getID());
                    PreferenceUtils.setString("VideoType", type);
                    PreferenceUtils.setString("beforeWatchTime", vChapterInfo.getData().getXBSJ());
                    PreferenceUtils.setString("thisWatchTime", thisWatchTime / 1000 + "");
                    PreferenceUtils.setString("thisWatchLocation", thisWatchLocation / 1000 + "");
                }
            }
        });
    }

    /**
     * For the two WEIXIN platforms the client must be installed; if it is not, a toast is shown
     * and nothing is shared. Other platforms skip this check.
     */
    private void share(@NonNull SHARE_MEDIA platform) {
        // 判断是否是微信
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            Boolean isWeixinAvilible = ShareUtils.isWeixinAvilible(VideoActivity.this);
            if (!isWeixinAvilible) {
                PromtTools.showToast(getApplicationContext(), "请安装最新版微信客户端");
                return;
            }
        }

        // 第三方分享
        String url = "http://m.driving-school.example/baoming/tuijianbaoming.html";
        UMWeb web = new UMWeb(url);
        web.setTitle("示例驾校");
        web.setDescription("快来示例驾校和我一起看视频吧");// 描述
        web.setThumb(new UMImage(this, R.drawable.ic_launcher));
        // The share result goes to ShareListener, which receives this activity's handler.
        new ShareAction(VideoActivity.this).setPlatform(platform).withMedia(web).setCallback(new ShareListener(VideoActivity.this, handler)).share();

    }


    /**
     * 上报服务器
     */
    private void uploadError() {
        // Posts one message made of the vid, the user id and the OS version separated by commas,
        // followed by the model and brand written together with no separator. The response is only
        // logged.
        String vID = vid;
        String uID = PreferenceUtils.getUserId();
        String OS = DeviceUtils.getSystemVersion();
        String DEVICE = DeviceUtils.getSystemModel();
        String vER = DeviceUtils.getDeviceBrand();

        String url;
        url = GlobalParameter.httpxcbUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("message", vID + "," + uID + "," + OS + "," + DEVICE + vER);
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String response) {
                Log.e(TAG, "错误上传成功");
            }

            @Override
            public void onFailure(String errorString) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(Object object) {

        // Any posted object reaches this subscriber. The string "1000" starts playback, "1001"
        // finishes the activity, and everything else is ignored.
        if (object.equals("1000")) {
            videoView.start();
        } else if (object.equals("1001")) {
            Log.e(TAG, "onActivityResult: 返回失败信息");
            finish();
        }
    }

    /**
     * 连接网络时，更新状态
     */
    @Override
    public void connectTheNet() {
        // Resends the completion report that updateProgress saved; with no saved VideoId it
        // returns without making a request.
        super.connectTheNet();
        String url;
        url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/SetPlayProgress";
        if(TextUtils.isEmpty(PreferenceUtils.getString("VideoId"))){
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("Id", PreferenceUtils.getString("VideoId"));
        params.put("Type", PreferenceUtils.getString("VideoType"));
        params.put("beforeWatchTime", PreferenceUtils.getString("beforeWatchTime"));
        params.put("thisWatchTime", PreferenceUtils.getString("thisWatchTime"));
        params.put("thisWatchLocation", PreferenceUtils.getString("thisWatchLocation"));


        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // On code 0 the five keys are blanked so the report is not sent again, and the
                    // brief tab moves to its next item. On any other code or a failure, the keys
                    // stay for the next connection.
                    if (code.equals("0")) {
                        PreferenceUtils.setString("VideoId", "");
                        PreferenceUtils.setString("VideoType", "");
                        PreferenceUtils.setString("beforeWatchTime", "");
                        PreferenceUtils.setString("thisWatchTime", "");
                        PreferenceUtils.setString("thisWatchLocation", "");

                        //更新完毕后，通知fragment单元完成。
                        if (mBriefFragment != null) {
                            mBriefFragment.completeToNext();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorString) {

            }
        });
    }
}
