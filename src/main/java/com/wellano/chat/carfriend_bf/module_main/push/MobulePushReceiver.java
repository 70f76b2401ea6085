/*
 * Handles three JPush broadcasts: a new registration id is stored, a received notification is
 * counted and announced on the default EventBus, and an opened notification is routed to a screen
 * from its JSON extra. The static uploadBind and upRemoveBind send the registration id to the
 * server's push API. uploadBind records a failure in the "jpush_bang_ding" preference so the
 * binding is tried again, while upRemoveBind ignores any answer.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 自定义接收器：保存注册id，收到通知时计数并点亮红点，点击通知时打开对应的消息页面。
 * Also binds the registration id to the logged-in user on the server (uploadBind) and removes
 * the binding at logout (upRemoveBind), so that pushes reach the user's phone.
 */
public class MobulePushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // May be null; each branch checks before reading from it.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // An empty id is not stored, which keeps the one saved before.
            if (!TextUtils.isEmpty(regId)) {
                // read at login, where it is bound to the user
                PreferenceUtils.setString("Registration", regId);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The message is saved before the three events go out.
            JpushUtils.saveMsgToPre();
            // Each event is a plain message name on the default bus.
            post("msgShow");
            post("HomemsgShow");
            // open message lists reload
            post("PushMsgCenterActivity");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The JSON attached to the notification; without it the tap opens nothing.
            String extra = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            // a receiver is no activity: the screens it opens (login too) start a task of their own
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
            try {
                // An extra that is not valid JSON ends in the catch and opens nothing.
                JSONObject json = new JSONObject(extra);
                String classifyId = JsonUtils.getStringFromJsonObj(json, "MsgClassifyId");
                // MsgModel decides the route: with it, five fields go to the full
                // startSelectActivity; without it, only a non-empty MsgClassifyId opens a screen,
                // and with neither nothing opens.
                if (json.has("MsgModel")) {
                    JpushUtils.startSelectActivity(context, classifyId,
                            JsonUtils.getStringFromJsonObj(json, "MsgModel"),
                            JsonUtils.getStringFromJsonObj(json, "MsgTargetActivity"),
                            JsonUtils.getStringFromJsonObj(json, "MsgClassifyName"),
                            JsonUtils.getStringFromJsonObj(json, "MsgApiUrl"));
                } else if (!TextUtils.isEmpty(classifyId)) {
                    JpushUtils.startSelectActivity(context, classifyId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the name in an EventBusMsg and posts it on the default EventBus.
     */
    private static void post(String msg) {
        EventBusMsg eventBusMsg = new EventBusMsg();
        eventBusMsg.setMsg(msg);
        EventBus.getDefault().post(eventBusMsg);
    }

    /**
     * 绑定推送：把注册id绑定到当前登录的学员。The callers mark the binding done (pref
     * "jpush_bang_ding" "0") before calling; a failed binding is marked undone so that the next
     * login tries again.
     */
    public static void uploadBind(Activity activity, String regId) {
        // The id is sent with the user id and the stored jgid and xybh values of the login.
        Map<String, String> map = new HashMap<>();
        map.put("registrationid", regId);
        map.put("userid", PreferenceUtils.getUserId());
        map.put("jgid", PreferenceUtils.getJgid());
        map.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/UpLoadBind", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // code is read as a string, so a numeric 0 also matches; any other code marks
                    // the binding undone.
                    if (!"0".equals(json.getString("code"))) {
                        PreferenceUtils.setString("jpush_bang_ding", "1");
                    }
                } catch (JSONException e) {
                    // A malformed answer, or one without "code", counts as a failed binding too.
                    PreferenceUtils.setString("jpush_bang_ding", "1");
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request, such as one sent without a network, marks the binding undone
                // as well.
                PreferenceUtils.setString("jpush_bang_ding", "1");
            }
        });
    }

    /**
     * 解除推送绑定（退出登录时）。
     */
    public static void upRemoveBind(String regId) {
        // Only the registration id is sent, not the user.
        Map<String, String> map = new HashMap<>();
        map.put("registrationid", regId);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/UpRemoveBind", map, new AsyRequestData.RequestCallback() {
            // The answer and any failure are ignored, so a failed removal is not retried here.
            @Override
            public void processData(String result) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
