/*
 * Fetches an update descriptor over HTTP on a background thread, parses it with UPdateInfoParser
 * and reports the outcome as a Message code. The instance methods store the parsed result in the
 * shared info field and post to the instance's own handler, which shows a toast or passes info to
 * DownloadApkUtils for the update dialog. The static getLastVersion shares no state and sends the
 * result, or an error text, to a Handler the caller supplies. showApkInfoDialog separately builds
 * a confirm/cancel dialog for an AppInfo and forwards the user's choice to a DownActionListener.
 */
package com.wellano.chat.carfriend_bf.module_main.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.module_main.bean.AppInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownSubApkUtils {
    /**
     * Message.what codes read by handler and by getLastVersion's caller; GET_VERSION_OK is
     * produced only by getLastVersion.
     */
    public static final int GET_VERSION_OK = 0;
    public static final int LOAD_MAIN_UI = 5;
    public static final int LOAD_MAIN_UI2 = 8;

    public static final int SHOW_Home_UPDATE_INFO = 6;
    public static final int SHOW_Home_UPDATE_INFO2 = 7;
    private static final int NETWORK_ERROR = 2;
    public static final int XML_PARSE_ERROR = 4;
    private static final int SERVER_ERROR = 1;
    @Deprecated
    public static final int SHOW_UPDATE_INFO = 3;
    public static final int SHOW_APK_INFO = 9;//显示apk信息
    private Context context;
    /**
     * Written by a worker thread and read by handler; it stays null until a fetch parses
     * successfully and keeps the last result afterwards.
     */
    private UpdataInfo info;
    private String TAG = "CheckVersionTask";

    /**
     * Receives the user's choice from the dialog built in showApkInfoDialog.
     */
    public interface DownActionListener {
        void confirDown();

        void cancleDown();
    }

    private DownActionListener downListener;


    /**
     * Takes an Activity because showApkInfoDialog casts context back to Activity for AppTipDialog.
     */
    public DownSubApkUtils(
            Activity context) {
        this.context = context;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construct it on the main thread for the toasts and dialogs to run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // SERVER_ERROR and NETWORK_ERROR have no case, so those outcomes produce no UI here.
            switch (msg.what) {
                case LOAD_MAIN_UI:
                case LOAD_MAIN_UI2:
                    Toast.makeText(context, "您当前已是最新版本!", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case XML_PARSE_ERROR:
                    Toast.makeText(context, "解析XML文件失败....", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case SHOW_Home_UPDATE_INFO:
                case SHOW_UPDATE_INFO:
                    DownloadApkUtils utils = new DownloadApkUtils(context, info);
                    // info is non-null here because these codes are sent only after a successful
                    // parse; the force flag is passed straight to the dialog.
                    if (info.isForceUpdate()) {
                        utils.showCustomUpdataDialog(true);
                    } else {
                        utils.showCustomUpdataDialog(false);
                    }

                    break;
                case SHOW_APK_INFO:
                    if (info.isForceUpdate()) {

                    } else {

                    }
                    break;
            }
        }


    };


    /**
     * Same request flow as checkVersion, but a parsed descriptor gives SHOW_APK_INFO with no
     * version comparison.
     */
    public void getSubApkInfo(final String stringUrl, DownActionListener downListener) {
        this.downListener = downListener;
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {
                    URL url = new URL(stringUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // The 5000 ms limit covers only establishing the connection.
                    connection.setConnectTimeout(5000);
                    int code = connection.getResponseCode();
                    // Only exactly 200 counts as success; a 204 or a redirect status, for example,
                    // yields SERVER_ERROR.
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        info = UPdateInfoParser.getUpdateInfo(is);
                        if (info != null) {
                            message.what = SHOW_APK_INFO;
                        } else {
                            message.what = XML_PARSE_ERROR;
                        }
                    } else {
                        message.what = SERVER_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = NETWORK_ERROR;
                }
                // Every path sets message.what first, so one message is always posted per call.
                handler.sendMessage(message);
            }


        }.start();
    }


    public void checkVersion(final String stringUrl, final String versionName) {
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {
                    URL url = new URL(stringUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        info = UPdateInfoParser.getUpdateInfo(is);
                        if (info != null) {
                            // 版本更新.
                            if (versionName.equals(info.getVersion())) {
                                message.what = LOAD_MAIN_UI;
                            } else {
                                message.what = SHOW_Home_UPDATE_INFO;
                            }
                        } else {
                            message.what = XML_PARSE_ERROR;
                        }
                    } else {
                        message.what = SERVER_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = NETWORK_ERROR;
                }
                handler.sendMessage(message);
            }


        }.start();
    }


    /**
     * Static variant: the result travels in message.obj, an UpdataInfo on success or an error text
     * otherwise, and mhanlder decides which thread handles it.
     */
    public static void getLastVersion(final String path, final Handler mhanlder) {
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        UpdataInfo info1 = UPdateInfoParser.getUpdateInfo(is);
                        if (info1 != null) {
                            message.obj = info1;
                            message.what = GET_VERSION_OK;
                        } else {
                            message.obj = "解释出错";
                            message.what = XML_PARSE_ERROR;
                        }
                    } else {
                        message.obj = "服务器连接异常";
                        message.what = SERVER_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // toString gives the exception class name followed by its message, if any.
                    message.obj = e.toString();
                    message.what = NETWORK_ERROR;
                }
                mhanlder.sendMessage(message);
            }
        }.start();
    }


    public void showApkInfoDialog(AppInfo apkInfo, final DownActionListener downListener) {
        // Name and version are joined with no separator, so name "Maps" and version "2.1" read
        // "...正在下载Maps2.1版本".
        String titleInfo = "示例应用用户您好,\n正在下载" + apkInfo.getName() + apkInfo.getVersion() + "版本";
        String subInfo = apkInfo.getDescript();
        AppTipDialog tipDialog = new AppTipDialog((Activity) context, titleInfo, subInfo);
        // A forced download removes the cancel button, leaving confirm as the only choice.
        if (apkInfo.isForceDown()) {
            tipDialog.hideCancleBtn();

        }
        tipDialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                // A null listener is allowed; the button then triggers nothing from this class.
                if (downListener != null) {
                    downListener.confirDown();
                }
            }

            @Override
            public void onCancle() {
                if (downListener != null) {
                    downListener.cancleDown();
                }
            }
        });
        tipDialog.show();
    }


}
