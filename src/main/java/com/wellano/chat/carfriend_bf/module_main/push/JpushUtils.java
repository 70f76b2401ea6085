/*
 * Tracks a push-message count in preferences and turns a push message's string codes into a
 * started screen. saveMsgToPre and clearMsg share the "PushMsg" preference key: each call to the
 * first adds one, and the second sets it back to 0. Both startSelectActivity overloads read the
 * stored user id and jgid from PreferenceUtils on every call and check them in a fixed order: user
 * id first, then jgid, then the target code. When an earlier check fails, the user goes to
 * LoginActivity or BindSchoolActivity and the requested screen is not opened.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.MyMessageActivity;

public class JpushUtils {

    //推送消息数量加1
    public static void saveMsgToPre() {
        // Reads the stored count and writes it back one higher, so a stored 4 becomes 5; the
        // Integer is auto-unboxed before the addition.
        Integer push_msg = PreferenceUtils.getInt("PushMsg");
        PreferenceUtils.setInt("PushMsg", (push_msg + 1));
    }

    //清空推送消息数量
    public static void clearMsg() {
        PreferenceUtils.setInt("PushMsg", 0);
        // Besides zeroing the count, clearMsg stores "1" under "jpush_bang_ding"; nothing in this
        // class reads that key back.
        PreferenceUtils.setString("jpush_bang_ding", "1");
    }

    /**
     * Routes by MsgClassifyId alone. The id must be non-null, because a switch on a null String
     * throws NullPointerException; unmatched ids, including an empty string, fall to default.
     */
    public static void startSelectActivity(Context context, String MsgClassifyId) {
        switch (MsgClassifyId) {
            case "1":
                // An empty or null user id counts as logged out, since TextUtils.isEmpty covers
                // both, and the login screen opens instead of the message screen.
                if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(PreferenceUtils.getJgid())) {//如果未绑定驾校

                        context.startActivity(new Intent(context, BindSchoolActivity.class));
                    } else {
                        // Both checks passed, so the message screen gets the classify id plus a
                        // name taken from the stored getJxmc() value rather than from the push.
                        Intent intent = new Intent(context, MsgJxActivity.class);
                        intent.putExtra("MsgClassifyId", MsgClassifyId);
                        intent.putExtra("MsgClassifyName", PreferenceUtils.getJxmc());
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity, such as a receiver context. FLAG_ACTIVITY_CLEAR_TOP closes the
                        // activities above an instance already in the task instead of stacking a
                        // new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
                break;
            case "2":
                if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(PreferenceUtils.getJgid())) {//如果未绑定驾校

                        context.startActivity(new Intent(context, BindSchoolActivity.class));
                    } else {
                        Intent intent = new Intent(context, MsgStudyWarnActivity.class);
                        intent.putExtra("MsgClassifyId", MsgClassifyId);
                        // Unlike case "1", the title is a fixed string rather than the stored
                        // getJxmc() value.
                        intent.putExtra("MsgClassifyName", "学车提醒");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
                break;
            case "3":
                // Case "3" requires only a logged-in user; jgid is not checked and no extras are
                // passed.
                if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, MyMessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                break;
            default:
                // Any other id opens MsgJxActivityNew with no login or jgid check, so it is
                // reached even when logged out.
                Intent intent = new Intent(context, MsgJxActivityNew.class);
                intent.putExtra("MsgClassifyId", MsgClassifyId);
                intent.putExtra("MsgClassifyName", PreferenceUtils.getJxmc());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Six-argument form driven by the push payload. MsgModel picks how much gating applies ("1"
     * none, "2" login, "3" login plus jgid), and MsgTargetActivity picks the screen ("1", "2" or
     * "3"). Any other value of either opens nothing. MsgModel must be non-null because equals is
     * called on it, and MsgTargetActivity must be non-null whenever the gates pass.
     */
    public static void startSelectActivity(Context context, String MsgClassifyId, String MsgModel, String MsgTargetActivity, String MsgClassifyName, String MsgApiUrl) {
        if (MsgModel.equals("1")) {
            //模式1：不需要登录，直接打开信息页面
            if (MsgTargetActivity.equals("1")) {//MsgJxActivity通知信息页面
                Intent intent = new Intent(context, MsgJxActivity.class);
                intent.putExtra("MsgClassifyId", MsgClassifyId);
                intent.putExtra("MsgClassifyName", MsgClassifyName);
                // APIURL is passed only to the two message-list screens; target "3" gets no
                // extras.
                intent.putExtra("APIURL", MsgApiUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (MsgTargetActivity.equals("2")) {//MsgJxActivityNew推送信息页面
                Intent intent = new Intent(context, MsgJxActivityNew.class);
                intent.putExtra("MsgClassifyId", MsgClassifyId);
                intent.putExtra("MsgClassifyName", MsgClassifyName);
                intent.putExtra("APIURL", MsgApiUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (MsgTargetActivity.equals("3")) {//MyMessageActivity我的消息页面
                Intent intent = new Intent(context, MyMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        } else if (MsgModel.equals("2")) {//模式2：未登录则进入登录页面，否则进入信息页面
            if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {//如果为未登录状态
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                if (MsgTargetActivity.equals("1")) {
                    Intent intent = new Intent(context, MsgJxActivity.class);
                    intent.putExtra("MsgClassifyId", MsgClassifyId);
                    intent.putExtra("MsgClassifyName", MsgClassifyName);
                    intent.putExtra("APIURL", MsgApiUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (MsgTargetActivity.equals("2")) {
                    Intent intent = new Intent(context, MsgJxActivityNew.class);
                    intent.putExtra("MsgClassifyId", MsgClassifyId);
                    intent.putExtra("MsgClassifyName", MsgClassifyName);
                    intent.putExtra("APIURL", MsgApiUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (MsgTargetActivity.equals("3")) {
                    Intent intent = new Intent(context, MyMessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        } else if (MsgModel.equals("3")) {
            //模式3：需要登录并绑定驾校后才进入信息页面
            if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {//如果为未登录状态
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                if (TextUtils.isEmpty(PreferenceUtils.getJgid())) {//如果未绑定驾校
                    // Trace: MsgModel "3" with a stored user id but an empty jgid lands here, so
                    // MsgTargetActivity is never examined and the bind screen receives
                    // jump=noJump.
                    Intent intent = new Intent(context, BindSchoolActivity.class);
                    intent.putExtra("jump", "noJump");
                    context.startActivity(intent);
                } else {
                    if (MsgTargetActivity.equals("1")) {
                        Intent intent = new Intent(context, MsgJxActivity.class);
                        intent.putExtra("MsgClassifyId", MsgClassifyId);
                        intent.putExtra("MsgClassifyName", MsgClassifyName);
                        intent.putExtra("APIURL", MsgApiUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (MsgTargetActivity.equals("2")) {
                        Intent intent = new Intent(context, MsgJxActivityNew.class);
                        intent.putExtra("MsgClassifyId", MsgClassifyId);
                        intent.putExtra("MsgClassifyName", MsgClassifyName);
                        intent.putExtra("APIURL", MsgApiUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (MsgTargetActivity.equals("3")) {
                        Intent intent = new Intent(context, MyMessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

}
