/*
 * Turns Umeng share callbacks into empty Handler messages that carry only a what code:
 * SHARE_SUCCESS on result, SHARE_FAIL on error and SHARE_CANCEL on cancel. Success and failure are
 * suppressed for a fixed group of platforms, while cancel is reported for every platform. The
 * Handler is held weakly, so once it has been collected no callback sends anything.
 */
package com.wellano.chat.carfriend_bf.lib_common.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.utils.Log;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class ShareListener implements UMShareListener {
    private WeakReference<Activity> mActivity;

    private WeakReference<Handler> mHandler;

    /**
     * These distinct what values let one Handler tell the three outcomes apart.
     */
    public static final int SHARE_SUCCESS = 111;

    public static final int SHARE_FAIL = 112;

    public static final int SHARE_CANCEL = 113;

    public ShareListener(Activity activity, Handler handler) {
        mActivity = new WeakReference(activity);
        mHandler = new WeakReference(handler);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        // Matched by enum name rather than by constant, so a WEIXIN_FAVORITE result sends no
        // message at all.
        if (!shareMedia.name().equals("WEIXIN_FAVORITE")) {
            // Results from these platforms also send nothing; only the remaining platforms reach
            // SHARE_SUCCESS.
            if (shareMedia == SHARE_MEDIA.MORE || shareMedia == SHARE_MEDIA.SMS
                    || shareMedia == SHARE_MEDIA.EMAIL
                    || shareMedia == SHARE_MEDIA.FLICKR
                    || shareMedia == SHARE_MEDIA.FOURSQUARE
                    || shareMedia == SHARE_MEDIA.TUMBLR
                    || shareMedia == SHARE_MEDIA.POCKET
                    || shareMedia == SHARE_MEDIA.PINTEREST

                    || shareMedia == SHARE_MEDIA.INSTAGRAM
                    || shareMedia == SHARE_MEDIA.GOOGLEPLUS
                    || shareMedia == SHARE_MEDIA.YNOTE
                    || shareMedia == SHARE_MEDIA.EVERNOTE) {
                return;
            }
            Message msg = new Message();
            msg.what = SHARE_SUCCESS;
            Handler handler = mHandler.get();
            if (handler != null) {
                handler.sendEmptyMessage(SHARE_SUCCESS);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        // Same platform group as in onResult: errors from these return before SHARE_FAIL and
        // before the throwable is logged. Unlike onResult, WEIXIN_FAVORITE is not excluded here.
        if (shareMedia == SHARE_MEDIA.MORE || shareMedia == SHARE_MEDIA.SMS
                || shareMedia == SHARE_MEDIA.EMAIL
                || shareMedia == SHARE_MEDIA.FLICKR
                || shareMedia == SHARE_MEDIA.FOURSQUARE
                || shareMedia == SHARE_MEDIA.TUMBLR
                || shareMedia == SHARE_MEDIA.POCKET
                || shareMedia == SHARE_MEDIA.PINTEREST

                || shareMedia == SHARE_MEDIA.INSTAGRAM
                || shareMedia == SHARE_MEDIA.GOOGLEPLUS
                || shareMedia == SHARE_MEDIA.YNOTE
                || shareMedia == SHARE_MEDIA.EVERNOTE) {
            return;
        }
        Handler handler = mHandler.get();
        if (handler != null) {
            handler.sendEmptyMessage(SHARE_FAIL);
        }
        // The throwable is logged only when present, and a null message logs as "throw:null".
        if (throwable != null) {
            Log.d("throw", "throw:" + throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        // No platform filter here, so a cancel on any platform, including those excluded above,
        // sends SHARE_CANCEL.
        Handler handler = mHandler.get();
        if (handler != null) {
            handler.sendEmptyMessage(SHARE_CANCEL);
        }
    }
}
