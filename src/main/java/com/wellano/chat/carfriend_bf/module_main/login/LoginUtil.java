/*
 * Handles the password login round trip and the follow-up requests that fill local state. newLogin
 * posts the username with an MD5 hex digest of the password. On a code "0" reply it copies the
 * profile fields into PreferenceUtils, saves a User row and sets JPush tags; it may also start
 * getFunctionList, GetClassifyList and a push-binding upload. Results go back through
 * GetInfoListener. detailLisner is a later step that refreshes the user UI and then either starts
 * binding or shows the stored login message. These helpers pass data mostly through preference
 * keys and GlobalParameter statics rather than return values.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.User;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.BingUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.MD5;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.SpitApiUrlTool;
import com.wellano.chat.carfriend_bf.module_main.push.MobulePushReceiver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    protected final String TAG = "LoginModulesUtil";

    /**
     * Callback for login outcomes. success receives the raw response body; failure receives either
     * the server message or an exception's text.
     */
    public interface GetInfoListener {
        void success(String result);

        void failure(String result);
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     */
    public static void newLogin(final String username, final String password, final Activity context, final LoginUtil.GetInfoListener listener) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/login";
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // Only the MD5 hex digest goes over the wire, but the plain password is written to
        // preferences after a successful login.
        params.put("passwordmd5", MD5.hexdigest(password));
        Log.e("TAG", "newLogin: --------" + url + "?username=" + username);
        OkHttpUtils
                .post().params(params)
                .url(url).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as text, and the string reaches onResponse
                        // unchanged.
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures report the exception's text to the listener, if one
                        // was given.
                        if (listener != null) {
                            listener.failure(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("login", "onResponse: " + response);
                        String code;
                        String message;
                        try {
                            JSONObject datajson = new JSONObject(response);
                            // getString throws if code, message or type is missing. That throw
                            // lands in the catch below and is reported as a failure.
                            code = datajson.getString("code");
                            message = datajson.getString("message");
                            // The type check runs before the code check. A "10001" type clears the
                            // stored login info and still calls success with the raw body,
                            // skipping all profile saving, so the listener must inspect the body
                            // itself.
                            if (datajson.getString("type").equals("10001")) {
                                PreferenceUtils.clearUserLoginInfo();
                                if (listener != null) {
                                    listener.success(response);
                                }
                                return;
                            }

                            if ("0".equals(code)) {
                                // Each profile field goes into preferences. ID, USERNAME and
                                // PHONENUM are also copied into the User row saved below.
                                JSONObject jsonObject = datajson.getJSONObject("data");
                                User user = new User();
                                PreferenceUtils.getXybh();
                                PreferenceUtils.setUserPassWord(password);
                                PreferenceUtils.setXxzh(JsonUtils.getStringFromJsonObj(jsonObject, "XXZH"));// 登录账号
                                PreferenceUtils.setUserId(JsonUtils.getStringFromJsonObj(jsonObject, "ID"));
                                user.setId(JsonUtils.getStringFromJsonObj(jsonObject, "ID"));
                                PreferenceUtils.setUserName(JsonUtils.getStringFromJsonObj(jsonObject, "USERNAME"));
                                user.setUSERNAME(JsonUtils.getStringFromJsonObj(jsonObject, "USERNAME"));
                                PreferenceUtils.setUserPhone(JsonUtils.getStringFromJsonObj(jsonObject, "PHONENUM"));
                                user.setPHONENUM(JsonUtils.getStringFromJsonObj(jsonObject, "PHONENUM"));
                                PreferenceUtils.setJgid(JsonUtils.getStringFromJsonObj(jsonObject, "JGID"));
                                PreferenceUtils.setXm(JsonUtils.getStringFromJsonObj(jsonObject, "XM"));
                                PreferenceUtils.setSfzh(JsonUtils.getStringFromJsonObj(jsonObject, "SFZH"));
                                PreferenceUtils.setJxmc(JsonUtils.getStringFromJsonObj(jsonObject, "JXMC"));
                                PreferenceUtils.setSchoolCode(JsonUtils.getStringFromJsonObj(jsonObject, "JXCODE"));
                                PreferenceUtils.setNickName(JsonUtils.getStringFromJsonObj(jsonObject, "NICKNAME"));
                                PreferenceUtils.setCity(JsonUtils.getStringFromJsonObj(jsonObject, "DZ"));
                                PreferenceUtils.setXybh(JsonUtils.getStringFromJsonObj(jsonObject, "XYBH"));
                                PreferenceUtils.setSchoolPwd(JsonUtils.getStringFromJsonObj(jsonObject, "SCHOOLPWD"));
                                PreferenceUtils.setBanXing(JsonUtils.getStringFromJsonObj(jsonObject, "SSBX"));
                                PreferenceUtils.setUserHeadImg(JsonUtils.getStringFromJsonObj(jsonObject, "HANDIMAGE"));
                                PreferenceUtils.setWXBind(JsonUtils.getStringFromJsonObj(jsonObject, "ISBINDWX"));
                                // Saved only after the User fields are filled. savaUser also
                                // points the static current user at this phone number.
                                savaUser(context, user);
                                // APIURL is split into a key map, and only bookingcarapi and
                                // drivingschoolapi are kept. When APIURL is empty, the stored
                                // booking and school URLs are not written here.
                                if (!JsonUtils.getStringFromJsonObj(jsonObject, "APIURL").equals("")) {
                                    HashMap<String, String> param = SpitApiUrlTool.spitUrl2Map(JsonUtils.getStringFromJsonObj(jsonObject, "APIURL"));
                                    PreferenceUtils.setBookUrl(param.get("bookingcarapi"));
                                    PreferenceUtils.setDrivingschoolapi(param.get("drivingschoolapi"));
                                }
                                // Stored for detailLisner, which shows this message when no
                                // booking URL is set.
                                PreferenceUtils.setString("登录成功message", message);
                                Set<String> tag = new HashSet<>();
                                tag.add(GlobalParameter.xcb_xyd);
                                tag.add(GlobalParameter.xcb_xyd_wbd);
                                // Registers both tags with JPush, using sequence number 0.
                                JPushInterface.setTags(context, 0, tag);
                                // Reads the stored value, which may come from this reply or from
                                // an earlier login.
                                if (!PreferenceUtils.getBookUrl().equals("")) {
                                    BingUtils.SetUserbinding(context, 0);
                                }

                                // The module list is fetched only when the reply carries a school
                                // code. getFunctionList reads that code from preferences, so this
                                // must come after setSchoolCode above.
                                if (!TextUtils.isEmpty(JsonUtils.getStringFromJsonObj(jsonObject, "JXCODE"))) {
                                    getFunctionList();
                                }
                                String code_stuNum = JsonUtils.getStringFromJsonObj(jsonObject, "STUNUM");

                                if (!TextUtils.isEmpty(code_stuNum)) {
                                    PreferenceUtils.setStuNum(code_stuNum);
                                }

                                // Classification data is fetched once and then cached. A missing
                                // value or one shorter than two characters, such as "" or "[",
                                // triggers a fetch, while "[]" does not.
                                if (PreferenceUtils.getString("CLASSIFY_JSON") == null || PreferenceUtils.getString("CLASSIFY_JSON").length() < 2) {
                                    GetClassifyList();
                                }

                                Log.e("Registration", "onResponse:  Registration " + JPushInterface.getRegistrationID(context));
                                // The registration ID is copied only when JPush returns a
                                // non-empty one, so a previously stored ID survives an empty
                                // result.
                                if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
                                    PreferenceUtils.setString("Registration", JPushInterface.getRegistrationID(context));
                                }

                                // The jpush_bang_ding flag is set to "0" before the upload, so the
                                // binding is sent once. Later logins skip the upload while the
                                // flag stays "0".
                                if (!TextUtils.isEmpty(PreferenceUtils.getString("Registration"))) {
                                    String know = PreferenceUtils.getString("jpush_bang_ding");
                                    if (!know.equals("0")) {
                                        PreferenceUtils.setString("jpush_bang_ding", "0");
                                        MobulePushReceiver.uploadBind(context, PreferenceUtils.getString("Registration"));
                                    }
                                }


                                // success is called before the progress dialog below is closed.
                                if (listener != null) {
                                    listener.success(response);
                                }
                            } else {
                                if (listener != null) {
                                    listener.failure(message);
                                }
                            }
                            // Reached after both the success branch and the server-failure branch;
                            // the catch closes the dialog too.
                            PromtTools.closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            PromtTools.closeProgressDialog();
                            if (listener != null) {
                                listener.failure(e.toString());
                            }
                        }
                    }
                });
    }

    public static void detailLisner(final Activity context, GetInfoListener listener) {
        // Tells EventBus subscribers to refresh user views before the next step is chosen.
        EventBusMsg eventBusMsg = new EventBusMsg();
        eventBusMsg.setMsg("updateUserUI");
        EventBus.getDefault().post(eventBusMsg);

        // With a booking URL stored, binding starts with argument 1, where newLogin passes 0.
        if (!PreferenceUtils.getBookUrl().equals("")) {
            BingUtils.SetUserbinding(context, 1);
        } else {
            // Otherwise a dialog that cannot be cancelled shows the message saved by newLogin, and
            // its button finishes the calling activity.
            new AlertDialog(context).builder().setCancelable(false)
                    .setMsg(PreferenceUtils.getString("登录成功message")).setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                }
            }).show();
        }
    }


    public static void savaUser(Context context, User user) {
        // The static current user is set to the phone number before the row is saved or updated.
        BaseModelManager.currentUser = user.getPHONENUM();
        BaseModelManager.getInstance().saveOrUpdateModel(User.class, context, user, DbPostOpenHelper.class);
    }

    public static void loginOut() {
    }

    /**
     * Sends the request only when a school code is stored, and returns null right away. The module
     * list arrives later and is kept in preferences and in GlobalParameter.functions.
     */
    public static List<String> getFunctionList() {
        String url = GlobalParameter.httpBaseUrl + "/school/GetModuleListBySchoolCode?";
        Map<String, String> params = new HashMap<>();
        params.put("schoolcode", PreferenceUtils.getSchoolCode());
        if (!TextUtils.isEmpty(PreferenceUtils.getSchoolCode())) {
            AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

                @Override
                public void processData(String infomation) {
                    try {
                        JSONObject jsonObject = new JSONObject(infomation);
                        String code = jsonObject.getString("code");
                        if (TextUtils.equals(code, "0")) {
                            String oldFunctioData = PreferenceUtils.getString("functions");
                            // The raw response is written only when it differs from the cached
                            // copy, but the parsed list is refreshed on every code "0" reply.
                            if (!infomation.equals(oldFunctioData)) {

                                PreferenceUtils.setString("functions", infomation);
                            }
                            GlobalParameter.functions = GsonUtils.getFunction(infomation);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String result) {
                }
            });
        }
        return null;
    }

    public static void GetClassifyList() {

        Map<String, String> map = new HashMap<>();
        // When no school name is stored, jxmc is left out of the request rather than sent empty.
        if (!TextUtils.isEmpty(PreferenceUtils.getJxmc()))
            map.put("jxmc", PreferenceUtils.getJxmc());
        String uri = GlobalParameter.httpxcbUrl + "/bbsapi/Classify/GetClassifyList";

        AsyRequestData.post(uri, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String infomation) {

                // Closes the shared progress dialog when the reply arrives.
                PromtTools.closeProgressDialog();

                // Caches the raw response under CLASSIFY_JSON, which newLogin checks before
                // fetching again.
                if (!TextUtils.isEmpty(infomation.toString()))
                    PreferenceUtils.setString("CLASSIFY_JSON", infomation.toString());
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Posts the same login request as newLogin; only transport errors are passed to the listener.
     */
    public static void ForLogin(final String username
            , final String password, final Context context
            , final LoginUtil.GetInfoListener listener) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/login";
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("passwordmd5", MD5.hexdigest(password));

        OkHttpUtils
                .post().params(params)
                .url(url).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.failure(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
}
