/*
 * Gives screens two helpers on top of FragmentActivity. initFailView finds the failure view inside
 * a given view, fills its image, text and reload button by type, and wires its help text to a
 * phone call that needs CALL_PHONE. setShareInfo stores what to share; showShareDialog lets the
 * user pick a WeChat target, and share builds an Umeng web share whose result comes back as a
 * message to shareHandler, which shows a toast.
 */
package com.wellano.chat.carfriend_bf.lib_common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.dialog.ActionSheetDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.IShareInfo;
import com.wellano.chat.carfriend_bf.lib_common.listener.ShareListener;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the screens that set their own content view: the load-failure view (rel_error_layout)
 * and sharing of the current page through WeChat.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Public and set by initFailView; null until its first call.
     */
    public RelativeLayout relLoadFail;
    private ImageView img;
    private TextView tvLoad, tvMsg;

    /**
     * Null until setShareInfo; showShareDialog does nothing while it is null.
     */
    private IShareInfo mShareInfo;

    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ShareListener.SHARE_SUCCESS:
                    Toast.makeText(BaseActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case ShareListener.SHARE_FAIL:
                    Toast.makeText(BaseActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case ShareListener.SHARE_CANCEL:
                    Toast.makeText(BaseActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Called by the reload button of the failure view.
     */
    protected void reLoad() {

    }

    /**
     * ty: 1 shows msg without reload button, 2 a network error with reload wired to reLoad, 3 a
     * success text. The caller makes relLoadFail visible.
     */
    public void initFailView(View view, int ty, String msg) {
        // Looked up again on each call, so the last view passed decides which failure view later
        // calls change.
        relLoadFail = (RelativeLayout) view.findViewById(R.id.rel_error_layout);
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        // The help text is wired for every type, not only for failures.
        TextView tvKefu = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        tvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });
        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        // Any other ty leaves text, image and button as the layout or an earlier call left them.
        switch (ty) {
            case 1:
                tvMsg.setText(msg);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2:
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                // Set on each type 2 call, replacing the listener from the call before.
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reLoad();
                    }
                });
                break;
            case 3:
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
        }
    }

    private void callPhone() {
        // With the permission, a dialog confirms before the call; without it the permission is
        // only requested, so the user has to tap again after granting.
        boolean result = EasyPermissions.hasPermissions(this, android.Manifest.permission.CALL_PHONE);
        if (result) {
            new AlertDialog(this).builder()
                    .setCancelable(true)
                    .setTitle("提示")
                    .setMsg("是否拨打免费客服电话\n010-55501234")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_CALL dials at once without showing the dialer, which is why
                            // CALL_PHONE is needed.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
                            startActivity(intent);
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            // Request code 1.
            EasyPermissions.requestPermissions(this, "请您为星河学车中心打开呼叫通话权限", 1, android.Manifest.permission.CALL_PHONE);
        }
    }

    public void setShareInfo(IShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
    }

    /**
     * Lets the user pick WeChat friend or moments and shares the page set by setShareInfo.
     */
    public void showShareDialog() {
        if (mShareInfo == null) {
            return;
        }
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue, 0,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                share(SHARE_MEDIA.WEIXIN);
                            }
                        })
                .addSheetItem("微信朋友圈", ActionSheetDialog.SheetItemColor.Blue, 0,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                        })
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        // Checked before anything is built, so nothing is shared without the WeChat client.
        if (!ShareUtils.isWeixinAvilible(this)) {
            PromtTools.showToast(getApplicationContext(), "请安装最新版微信客户端");
            return;
        }
        // Url, title and text are read from the share info at tap time, so a later setShareInfo
        // changes what is shared.
        UMWeb web = new UMWeb(mShareInfo.getShareUrl());
        web.setTitle(mShareInfo.getShareTitle());
        web.setDescription(mShareInfo.getShareContent());
        // The thumbnail is always the launcher icon.
        web.setThumb(new UMImage(this, R.drawable.ic_launcher));
        new ShareAction(this).setPlatform(platform).withMedia(web)
                .setCallback(new ShareListener(this, shareHandler)).share();
    }
}
