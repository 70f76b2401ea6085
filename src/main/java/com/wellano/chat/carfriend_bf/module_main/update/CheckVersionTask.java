/*
 * Asks a server endpoint for the latest app version and, when that version is newer, either tells
 * a listener or opens the update dialog. checkVersionUpdate fetches the parameters, compares the
 * server and installed versions as floats, and keeps the result in a static UpdataInfo.
 * showUpdateDialog reads that stored info, so it must run only after a successful check has found
 * an update. A shared isDownloading preference shows a toast instead of a second dialog while a
 * download runs.
 */
package com.wellano.chat.carfriend_bf.module_main.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.Logger;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionTask {
    private static String TAG = "CheckVersionTask";
    /**
     * Shared by both static methods; it is replaced on every successful parse and filled only when
     * the server version is newer.
     */
    private static UpdataInfo updataInfo;


    private CheckVersionTask() {
    }

    public interface UpdateInfoListenear {
        public void infoCallback(boolean isNeedUpData);
    }

    /**
     * 该接口是为了对是否需要更新进行回调
     *
     * @param mContext
     * @param listener 为null表示只需要弹出更新框
     */
    public static void checkVersionUpdate(final Context mContext, final UpdateInfoListenear listener) {
        // The query string fixes the device key and parameter key, and the response body is parsed
        // as a single JSON object.
        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/Device/GetDeviceParameter?devicekey=xcb_androi&parameterkey=bfupdate", null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String str) {
                try {
                    Logger.d("update", str);
                    JSONObject jsonObject = new JSONObject(str);
                    // A fresh, empty UpdataInfo replaces the old one before the comparison, so a
                    // result that is not newer leaves only empty fields.
                    updataInfo = new UpdataInfo();
                    String version = JsonUtils.getStringFromJsonObj(jsonObject, "version");
                    String path = JsonUtils.getStringFromJsonObj(jsonObject, "path");
                    String description = JsonUtils.getStringFromJsonObj(jsonObject, "description");
                    String imagepath = JsonUtils.getStringFromJsonObj(jsonObject, "imagepath");
                    String isBoolean = JsonUtils.getStringFromJsonObj(jsonObject, "forcedupdating");

                    // Both versions go through the same conversion so they compare as floats. For
                    // example, if they convert to 1.3 and 1.2, the update branch runs, while equal
                    // values count as no update.
                    float curVersion = DeviceUtils.conversVersion(DeviceUtils.getVersion(mContext));
                    float serviceVersion = DeviceUtils.conversVersion(version);


                    if (serviceVersion > curVersion) {
                        updataInfo.setVersion(version);
                        updataInfo.setName("示例应用");
                        updataInfo.setPath(path);
                        updataInfo.setDescription(description);
                        updataInfo.setImagepath(imagepath);
                        updataInfo.setForceUpdate(isBoolean);
                        // A listener takes over the decision; without one, the dialog opens
                        // straight away.
                        if (listener != null) {
                            listener.infoCallback(true);
                        } else {
                            showUpdateDialog(mContext);
                        }
                    } else {
                        // With no listener and no newer version, nothing happens.
                        if (listener != null) {
                            listener.infoCallback(false);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, so the listener gets no callback in this
                    // case.
                    e.printStackTrace();
                    Log.e("loge", "processData: " + e.toString());

                }
            }

            @Override
            public void onFailure(String str) {
                // A network failure is only logged, and the listener is not told.
                Log.e("loge", "onFailure: " + str);
            }

        });

    }


    /**
     * 显示更新框，正在下载时只提示查看下载进度
     */
    public static void showUpdateDialog(final Context mContext) {
        // DownloadApkUtils sets isDownloading when its service starts and clears it when the
        // download finishes, so a running download gets a toast instead of a new dialog.
        if (!PreferenceUtils.getBoolean("isDownloading")) {
            // Relies on the static updataInfo that checkVersionUpdate must already have filled.
            DownloadApkUtils downloadApkUtils = new DownloadApkUtils(mContext, updataInfo);
            downloadApkUtils.showCustomUpdataDialog(updataInfo.isForceUpdate());
        } else {
            Toast.makeText(mContext, "正在下载，请在通知栏查看下载进度", Toast.LENGTH_LONG).show();
        }
    }

}
