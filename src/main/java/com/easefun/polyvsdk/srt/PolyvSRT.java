/*
 * Loads the subtitle tracks of one video and reports which subtitle line matches the current
 * playback position. The loaders parse either downloaded files or URLs on a single background
 * thread into a map keyed by track key, and make one track current. A one-second timer then looks
 * up the item for the player's position and posts it to the listener on the main thread. videoVO,
 * srtVO and srtListMap are shared between the caller, the loader thread and the timer thread. The
 * expected order is a load call, then setOpenSRT(true) and start(), with changeSRT only after
 * loading has finished and destroy() last.
 */
package com.easefun.polyvsdk.srt;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * use this to load srt file and get current srt text to show
 */
public class PolyvSRT {

    private PolyvVideoView polyvVideoView;

    /**
     * Gates every timer tick, so subtitles can be hidden without stopping the timer.
     */
    private boolean isOpenSRT = false;

    private PolyvVideoVO videoVO = null;
    private IPolyvOnVideoSRTListener onVideoSRTListener = null;

    private ExecutorService executorService = null;
    private PolyvSRTVO srtVO = null;
    /**
     * Null until a loader finishes; then it holds every track that was read, or is empty if none
     * could be read.
     */
    private Map<String, PolyvSRTItemList> srtListMap = null;
    private Timer timer = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param polyvVideoView will to play video
     */
    public PolyvSRT(PolyvVideoView polyvVideoView) {
        this.polyvVideoView = polyvVideoView;
        // One thread, so loads run one at a time in the order they were submitted.
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 启动显示字幕定时器
     */
    public void start() {
        // Cancels any earlier timer, so at most one timer is ever ticking.
        stop();
        // videoVO is set only by resetProperty, so start() does nothing unless a load call came
        // first.
        if (videoVO == null || videoVO.getVideoSRT().isEmpty()) {
            return;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The view and srtVO are copied into locals so that destroy() or changeSRT() on
                // another thread cannot swap them between the check and their use.
                final PolyvVideoView videoView = polyvVideoView;
                if (!isOpenSRT ||
                        videoView == null ||
                        !videoView.isInPlaybackState() ||
                        !videoView.isPlaying()) {
                    return;
                }
                final PolyvSRTVO currentSRTVO = srtVO;
                if (currentSRTVO != null && currentSRTVO.getSRTItemList() != null) {
                    int currentPosition = videoView.getCurrentPosition();
                    // Finds the item for the position in milliseconds; the same current item is
                    // sent again on every tick.
                    PolyvSRTItemVO subTitleItem = PolyvSRTUtil.binarySearch(currentSRTVO.getSRTItemList(), currentPosition);
                    callOnVideoSRTListener(subTitleItem);
                } else {
                    // With no current track the listener gets null, which it can use to clear the
                    // shown text.
                    callOnVideoSRTListener(null);
                }
            }
        }, 0, 1 * 1000);
    }

    /**
     * 停止字幕定时器
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * load local srt file by url
     *
     * @param videoVO data
     */
    public void loadLocalSRT(PolyvVideoVO videoVO) {
        if (videoVO == null) {
            return;
        }
        // Clears the old track and map before loading, so subtitles from the previous video are
        // never shown.
        resetProperty(videoVO);
        if (videoVO.getVideoSRT().isEmpty()) {
            return;
        }

        executorService.execute(new LoadLocalSRTRunnable(videoVO));
    }

    /**
     * load srt file by url
     *
     * @param videoVO data
     */
    public void loadNetSRT(@NonNull PolyvVideoVO videoVO) {
        // Unlike loadLocalSRT there is no null check here, so a null videoVO throws.
        resetProperty(videoVO);
        if (videoVO.getVideoSRT().isEmpty()) {
            return;
        }

        executorService.execute(new LoadNetSRTRunnable(videoVO));
    }

    /**
     * 改变默认显示字幕
     *
     * @param defaultSRTkey 字幕key
     * @return 返回是否改变成功
     */
    public boolean changeSRT(@NonNull String defaultSRTkey) {
        // An empty key turns subtitles off and counts as success.
        if (TextUtils.isEmpty(defaultSRTkey)) {
            this.srtVO = null;
            return true;
        }

        // An unknown key, or a call made before loading finishes, also clears the current track
        // but reports failure.
        if (srtListMap == null || srtListMap.isEmpty() || !srtListMap.containsKey(defaultSRTkey)) {
            this.srtVO = null;
            return false;
        }

        this.srtVO = new PolyvSRTVO();
        srtVO.setKey(defaultSRTkey);
        srtVO.setSRTItemList(srtListMap.get(defaultSRTkey));
        return true;
    }

    @Nullable
    public String getCurrSRTKey() {
        // Returns "" when no track is current; otherwise it returns the key stored on srtVO.
        if (srtVO == null) {
            return "";
        } else {
            return srtVO.getKey();
        }
    }

    public void resetProperty(PolyvVideoVO videoVO) {
        this.videoVO = videoVO;
        this.srtVO = null;
        this.srtListMap = null;
    }

    /**
     * @param openSRT true will start show srt
     */
    public void setOpenSRT(boolean openSRT) {
        isOpenSRT = openSRT;
    }

    /**
     * set listener
     *
     * @param onVideoSRTListener callback when srt will show
     */
    public void setOnVideoSRTListener(IPolyvOnVideoSRTListener onVideoSRTListener) {
        this.onVideoSRTListener = onVideoSRTListener;
    }

    /**
     * destroy all and hold nothing
     */
    public void destroy() {
        stop();
        resetProperty(null);
        // shutdown() still lets a queued or running load finish, but the loaders stop once they
        // see videoVO is null.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        polyvVideoView = null;
        onVideoSRTListener = null;
    }

    private void callOnVideoSRTListener(@Nullable final PolyvSRTItemVO subTitleItem) {
        if (onVideoSRTListener == null) {
            return;
        }

        // The call runs on the main looper; the listener is checked again inside because destroy()
        // may clear it before the post runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onVideoSRTListener != null) {
                    onVideoSRTListener.onVideoSRT(subTitleItem);
                }
            }
        });
    }

    /**
     * 加载已下载的本地字幕
     */
    private class LoadLocalSRTRunnable implements Runnable {
        private final PolyvVideoVO videoVO;

        LoadLocalSRTRunnable(@NonNull PolyvVideoVO videoVO) {
            this.videoVO = videoVO;
        }

        @Override
        public void run() {
            Map<String, PolyvSRTItemList> map = new HashMap<>();
            // 得到已下载的文件目录
            File mediaDir = PolyvSDKClient.getInstance().getVideoDownloadExtraResourceDir(videoVO.getVid());
            // 过滤解析共享字典中没有下载的字幕资源
            for (Map.Entry<String, String> entry : videoVO.getVideoSRT().entrySet()) {
                String url = entry.getValue();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // The name keeps its leading slash, which File(parent, child) resolves under
                // mediaDir; for "a/b/sub.srt" it is "/sub.srt", and a URL without "/" is used
                // whole.
                String name = url.substring(Math.max(0, url.lastIndexOf("/")));
                File file = new File(mediaDir, name);
                if (!file.exists()) {
                    continue;
                }
                PolyvSRTItemList srtList;
                try {
                    srtList = PolyvSRTReader.readFromFile(file.getAbsolutePath());
                } catch (Exception e) {
                    continue;
                }

                // If resetProperty or destroy ran meanwhile, the whole load is dropped without
                // publishing anything.
                if (PolyvSRT.this.videoVO == null) {
                    return;
                }
                if (!PolyvSRT.this.videoVO.getVid().equals(videoVO.getVid())) {
                    return;
                }

                map.put(entry.getKey(), srtList);
            }
            if (!map.isEmpty()) {
                // The default track is the first key in HashMap order, not the order given by
                // getVideoSRT.
                String firstKey = map.keySet().toArray()[0].toString();
                srtVO = new PolyvSRTVO();
                srtVO.setKey(firstKey);
                srtVO.setSRTItemList(map.get(firstKey));
            }
            // Set last and always set, so a finished load with no readable tracks leaves an empty
            // map rather than null.
            srtListMap = map;
        }
    }

    /**
     * 加载网络字幕
     */
    private class LoadNetSRTRunnable implements Runnable {
        private final PolyvVideoVO videoVO;

        LoadNetSRTRunnable(@NonNull PolyvVideoVO videoVO) {
            this.videoVO = videoVO;
        }

        @Override
        public void run() {
            Map<String, PolyvSRTItemList> map = new HashMap<>();
            // 跳过地址为空或读取失败的字幕
            for (Map.Entry<String, String> entry : videoVO.getVideoSRT().entrySet()) {
                String url = entry.getValue();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                PolyvSRTItemList srtList;
                try {
                    srtList = PolyvSRTReader.readFromUrl(url);
                } catch (Exception e) {
                    continue;
                }

                // These checks stop the load when the video was reset or replaced during a network
                // read.
                if (PolyvSRT.this.videoVO == null) {
                    return;
                }
                if (!PolyvSRT.this.videoVO.getVid().equals(videoVO.getVid())) {
                    return;
                }

                map.put(entry.getKey(), srtList);
            }
            if (!map.isEmpty()) {
                String firstKey = map.keySet().toArray()[0].toString();
                srtVO = new PolyvSRTVO();
                srtVO.setKey(firstKey);
                srtVO.setSRTItemList(map.get(firstKey));
            }
            srtListMap = map;
        }
    }

}
