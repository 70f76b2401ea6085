/*
 * Takes an app update from prompt to install. showCustomUpdataDialog asks the user, update checks
 * the storage permission, and startUpdateService starts DownloadService with this object's
 * handler. The handler starts a DownloadTask, then installs the APK once the finished message
 * arrives. The isDownloading preference, shared with CheckVersionTask, blocks a second download,
 * and after the installer opens, BootReceiver deletes the APK when a package is added.
 * EasyPermissions results reach this object only if the hosting Activity forwards
 * onRequestPermissionsResult to it.
 */
package com.wellano.chat.carfriend_bf.module_main.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.Logger;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.update.download.DownloadTask;
import com.wellano.chat.carfriend_bf.module_main.update.download.entity.FileInfo;
import com.wellano.chat.carfriend_bf.module_main.update.download.service.DownloadService;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DownloadApkUtils implements EasyPermissions.PermissionCallbacks {

    protected static final String TAG = "DownloadApkUtils";
    /**
     * Used for dialogs, toasts, the service and the receiver; the permission paths cast it to
     * Activity, so it must be one whenever the permission is missing.
     */
    private Context context;
    private UpdataInfo info;

    private String appName = "示例应用";
    private String url;
    private Intent service;
    private String version;
    private DownloadTask task;
    /**
     * Registered in installApk and unregistered by the receiver itself on the first broadcast it
     * receives.
     */
    private BootReceiver installedRecever;

    /**
     * Set from the MSG_INIT message; installApk and BootReceiver build the file path from its
     * name, so both rely on MSG_INIT having arrived.
     */
    private FileInfo fileInfo;

    public DownloadApkUtils(Context context, UpdataInfo updataInfo) {
        this.context = context;
        info = updataInfo;
    }

    /**
     * The forced dialog passes null for the second button label and false where the optional
     * dialog passes true.
     */
    public void showCustomUpdataDialog(boolean isForceUpdate) {
        if (isForceUpdate) {
            DialogUtils.createDefaultDialog(context, "版本更新", info.getDescription(),
                    null, "立即更新", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            update();
                        }
                    });
        } else {
            DialogUtils.createDefaultDialog(context, "版本更新", info.getDescription(), "稍后更新",
                    "立即更新", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE, the 立即更新 button; any other
                            // button does nothing.
                            if (which == -1) {//点击更新
                                update();
                            }

                        }

                    });
        }
    }

    private void update() {
        // Writing the APK needs this permission. Without it, the request goes out with code 10,
        // which onPermissionsGranted matches to start the download.
        if (EasyPermissions.hasPermissions(context.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!PreferenceUtils.getBoolean("isDownloading")) {
                startUpdateService();
            }
            // The toast shows whether a new download starts here or one is already running.
            Toast.makeText(context, "正在下载，请在通知栏查看下载进度", Toast.LENGTH_LONG).show();
        } else {
            EasyPermissions.requestPermissions((Activity) context, "请您为学车不读写权限", 10, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so that
     * thread must have one. The service posts its status messages here, and the handler keeps a
     * reference to this object.
     */
    @SuppressLint("HandlerLeak")
    final Handler downloadServiceH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadService.MSG_INIT:
                    // MSG_INIT carries the FileInfo prepared by the service, and the actual
                    // download task can start only after it arrives.
                    fileInfo = (FileInfo) msg.obj;

                    Log.e("tag", "handleMessage: " + fileInfo);
                    task = new DownloadTask(context, fileInfo, 3);
                    task.download();
                    break;
                case DownloadService.MSG_FINISHED://下载完毕
                    // Cleared before installing so that a later check can offer the dialog again.
                    PreferenceUtils.setBoolean("isDownloading", false);
                    installApk();
                    break;
                case DownloadService.MSG_NO_SPACE:
                    Toast.makeText(context, "下载失败，内存空间不足", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 开启后台服务下载，在通知栏显示下载进度
     */
    private void startUpdateService() {
        url = info.getPath();
        // An empty path, or one not starting with http, is rejected with a toast before anything
        // starts, so isDownloading stays false.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "更新地址有误", Toast.LENGTH_LONG).show();
            return;
        }
        if (!url.startsWith("http")) {
            Toast.makeText(context, "更新地址有误", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.i(TAG, "开始下载 url:" + url);
        version = info.getVersion();

        // The handler setter is static, so the instance that most recently started a download
        // receives the service's messages.
        DownloadService.setHandler(downloadServiceH);
        service = new Intent(context, DownloadService.class);
        service.setAction("start");
        // The file name is appName + version + .apk, for example 示例应用2.0.apk for version 2.0;
        // installApk later builds the path from the name in fileInfo.
        service.putExtra("fileInfo", new FileInfo(url, appName + version + ".apk"));
        service.putExtra("version", version);
        context.startService(service);
        PreferenceUtils.setBoolean("isDownloading", true);
    }

    /**
     * 安装apk
     */
    private void installApk() {
        Logger.i(TAG, "下载完毕,。。。。。。准备打开" + DownloadService.DOWNLOAD_PATH + appName + version + ".apk");
        File file = new File(DownloadService.DOWNLOAD_PATH + fileInfo.getFileName());
        // Files of 500 bytes or less count as a failed download, including a missing file, whose
        // length reads as 0.
        if (file.length() > 500) {
            // The receiver is registered before the installer launches so it can catch the
            // package-added broadcast.
            installedRecever = new BootReceiver();
            IntentFilter pkgFiter = new IntentFilter();
            pkgFiter.addAction(Intent.ACTION_PACKAGE_ADDED);
            pkgFiter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            context.registerReceiver(installedRecever, pkgFiter);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Lets an activity start from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //android 7.0一上安装
                data = FileProvider.getUriForFile(context, "com.wellano.chat.carfriend_bf.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            //如果文件未能正确下载输出，下载失败理由为文件大小未达到
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 10 is the request code used in update; other codes are ignored.
        if (requestCode == 10) { //申请成功
            startUpdateService();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the system settings dialog; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied((Activity) context, perms)) {
            new AppSettingsDialog.Builder((Activity) context).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 安装完成后删除下载的apk包
     */
    public class BootReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("安装了包名的程序");
            // Only package-added deletes the APK, but any broadcast received here still
            // unregisters the receiver below.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String packageName = intent.getDataString();
                Logger.i(TAG, "安装了:" + packageName + "包名的程序,准备删apk包");
                // Uses the outer fileInfo, so the path matches the one installApk opened.
                File file = new File(DownloadService.DOWNLOAD_PATH + fileInfo.getFileName());
                if (file.delete()) {
                    Logger.i(TAG, "成功删除:" + packageName + "apk包");
                } else {
                    Logger.i(TAG, "删 除失败:" + packageName + "apk包");
                }
            }
            // Unregistering here means the receiver handles at most one broadcast.
            context.unregisterReceiver(installedRecever);
        }
    }


}
