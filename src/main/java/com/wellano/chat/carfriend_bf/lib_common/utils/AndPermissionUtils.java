/*
 * Asks for the CALL_PHONE runtime permission through the AndPermission library. It shows the
 * library's rationale dialog when the system reports that one is needed, and does not deliver the
 * grant or denial result to any caller.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

public class AndPermissionUtils {

    /**
     * 申请电话权限
     * @param mContext
     */
    public static void getCallPhone(Context mContext) {
        // Request code 100 and a null callback mean the outcome is not reported back. Callers must
        // check the permission themselves before placing a call.
        AndPermission.with(mContext)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(null)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(mContext, rationale).show();
                    }
                })
                .start();
    }
}
