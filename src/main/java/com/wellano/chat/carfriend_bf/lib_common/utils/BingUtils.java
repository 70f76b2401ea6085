/*
 * Binds the signed-in student to the school's booking server and syncs the record into local
 * preferences and the user-center server. SetUserbinding sends the school credentials and branches
 * on the returned code. It sets the JPush tags to match the outcome, saves changed fields and
 * reports each one through its own request, and shows dialogs only when where is 1. The reports
 * have no ordering between them, but a successful xxzh report runs the binding again silently. The
 * results of the other reports are only logged.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：绑定用户
 */
public class BingUtils {
    private static final String TAG = "BingUtils";
    /**
     * Overwritten by each successful binding response and read only within that same response.
     */
    private static  String stunum;

    /**
     * 绑定用户方法
     *
     * @param where 是否需要弹窗，   1是需要
     */
    public static void SetUserbinding(final Activity context, final int where) {

        // The booking server address comes from preferences. updateXXZH checks it for an empty
        // value before binding again.
        final String url = PreferenceUtils.getBookUrl() + "/Student/setbadingstuinfo";

        HashMap<String, String> params = new HashMap<>();

        // The student number, school password and institution id from local storage are the
        // credentials the booking server checks.
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("password", PreferenceUtils.getSchoolPwd());
        params.put("jgid", GlobalParameter.jgid);

        // Any where other than 1 runs silently: no progress dialog, no result dialog and no
        // finishing the activity.
        if (where == 1) {
            //开启进度条
            PromtTools.showProgressDialog(context, "正在加载学员信息...");
        }

        OkHttpUtils.get().url(url).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once here, and onResponse receives exactly this string.
                String result = response.body().string();
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // When the request fails with where 1, the progress dialog is closed and a
                // non-cancelable dialog is shown. Its only button finishes the calling activity.
                // The message text is read from the preference key "登录成功message", not from the
                // error.
                if (where == 1) {
                    PromtTools.closeProgressDialog();
                    new AlertDialog(context).builder().setCancelable(false)
                            .setMsg(PreferenceUtils.getString("登录成功message"))
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.finish();
                                }
                            }).show();
                }
                Log.d(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String result, int id) {
                try {
                    // A body that is not a JSON object jumps to the JSONException handler at the
                    // bottom.
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d(TAG, "onResponse: " + result);
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String message = JsonUtils.getStringFromJsonObj(jsonObject, "message");

                    // TextUtils.equals is null-safe, so a missing code simply fails this branch.
                    if (TextUtils.equals(code, "0")) {
                        //认证成功，设置推送
                        //设置推送Tag
                        final Set<String> tags = new HashSet<>();
                        // The bound student gets two tags: the common one and an
                        // institution-specific one. The latter is made by replacing "jgid" in the
                        // template with the stored institution id; a template "a_jgid" with id 12
                        // gives "a_12".
                        tags.add(GlobalParameter.xcb_xyd);
                        tags.add(GlobalParameter.xcb_xyd_jgid.replace("jgid", PreferenceUtils.getJgid()));
                        // setTags replaces the device's whole JPush tag set with this one.
                        // Sequence 0 identifies the call in JPush's callbacks.
                        JPushInterface.setTags(context, 0, tags);

                        //认证成功登录
                        JSONObject data = jsonObject.getJSONObject("data");

                        //获取学号
                        String xxzh = JsonUtils.getStringFromJsonObj(data, "Xxzh");
                        //获取stunum
                        stunum = JsonUtils.getStringFromJsonObj(data, "STUNUM");

                        // Each field below follows one rule: empty values are skipped, values
                        // equal to the stored copy are skipped, and anything else is saved locally
                        // first and then reported. Because of that order, a report that fails is
                        // not retried on a later binding with the same value.
                        if (!TextUtils.isEmpty(stunum)) {
                            if (!TextUtils.equals(stunum, PreferenceUtils.getStuNum())) {
                                //保存到本地
                                PreferenceUtils.setStuNum(stunum);
                                //stunum更新请求
                                setStunum(stunum);
                            }
                        }
                        Log.d(TAG, "new xxzh" + xxzh);
                        Log.d(TAG, "old xxzh" + PreferenceUtils.getXxzh());
                        if (!TextUtils.isEmpty(xxzh)) {
                            // This is the step that ends the re-binding loop. For example, the
                            // server returns xxzh "A" and local storage holds "B", so "A" is saved
                            // and reported. On success updateXXZH binds again, the stored value
                            // now equals "A", and no further report or binding follows.
                            if (!TextUtils.equals(xxzh, PreferenceUtils.getXxzh())) {
                                //保存到本地
                                PreferenceUtils.setXxzh(xxzh);
                                //学号更新请求
                                updateXXZH(context,xxzh);
                            }
                        }

                        //获取班型
                        String ssbx = JsonUtils.getStringFromJsonObj(data, "SSBX");
                        // The class type goes through the same compare, save and report steps as
                        // the fields around it.
                        if (!TextUtils.isEmpty(ssbx)) {
                            if (!TextUtils.equals(ssbx, PreferenceUtils.getBanXing())) {
                                //保存到本地
                                PreferenceUtils.setBanXing(ssbx);
                                //班型更新请求
                                updateBanXing(ssbx);
                            }
                        }

                        //获取姓名
                        String xm = JsonUtils.getStringFromJsonObj(data, "xm");
                        // The name is compared with the stored copy before reporting, so an
                        // unchanged name sends no request.
                        if (!TextUtils.isEmpty(xm)) {
                            if (!TextUtils.equals(xm, PreferenceUtils.getXm())) {
                                //保存到本地
                                PreferenceUtils.setXm(xm);
                                //姓名更新请求
                                updateUsernam(xm);
                            }
                        }

                        //获取身份证
                        String sfzh = JsonUtils.getStringFromJsonObj(data, "Sfzh");
                        // The ID number is reported only when it differs from the stored copy.
                        if (!TextUtils.isEmpty(sfzh)) {
                            if (!TextUtils.equals(sfzh, PreferenceUtils.getSfzh())) {
                                //保存到本地
                                PreferenceUtils.setSfzh(sfzh);
                                //身份证更新请求
                                updateIDCard(sfzh);
                            }
                        }

                        //新增车型
                        String sqcxmc = JsonUtils.getStringFromJsonObj(data, "SQCXMC");
                        // Only the car type code decides whether anything changes. A new name that
                        // arrives with the same code is neither saved nor reported.
                        String sqcxcode = JsonUtils.getStringFromJsonObj(data, "SQCXCODE");
                        if (!TextUtils.isEmpty(sqcxcode)) {
                            if (!TextUtils.equals(PreferenceUtils.getString("SQCXCODE"), sqcxcode)) {

                                // The name and code are saved under preference keys of the same
                                // names and then sent together.
                                PreferenceUtils.setString("SQCXMC",sqcxmc);
                                PreferenceUtils.setString("SQCXCODE",sqcxcode);

                                updateCxInfo(sqcxmc,sqcxcode);

                            }
                        }
                        //登录成功需要 更改退学状态
                        PreferenceUtils.setYiTuiXue("no");

                        //信息认证成功,代表前后端信息一致
                        if (where == 1) {
                            // On success the progress dialog is closed before the result dialog.
                            // The button of that dialog finishes the calling activity.
                            PromtTools.closeProgressDialog();
                            new AlertDialog(context).builder().setCancelable(false)
                                    .setMsg(PreferenceUtils.getString("登录成功message"))
                                    .setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            context.finish();
                                        }
                                    }).show();
                        }

                    } else if (code.equals("301")) {
                        //设置推送Tag
                        final Set<String> tags = new HashSet<>();
                        // Codes 301, 302 and any other failure all set the common tag plus the
                        // unbound tag, replacing the institution tag set on success.
                        tags.add(GlobalParameter.xcb_xyd);
                        tags.add(GlobalParameter.xcb_xyd_wbd);
                        JPushInterface.setTags(context, 0, tags);

                        // For 301 the student is marked as not withdrawn and flagged to update
                        // user info, and the server message is kept under "301codeMsg".
                        PreferenceUtils.setYiTuiXue("no");

                        PreferenceUtils.setUpDataUserInfo("yes");
                        //信息认证不通过弹窗提醒,是否允许上报用户前端正确信息
                        PreferenceUtils.setString("301codeMsg", message);

                        // detailcode 0 sends the user to the change-info screen when the dialog is
                        // confirmed, and where decides whether the current activity also closes.
                        showConfirmBook(context, message, 0, where);

                    } else if (code.equals("302")) {
                        //设置推送Tag
                        final Set<String> tags = new HashSet<>();
                        tags.add(GlobalParameter.xcb_xyd);
                        tags.add(GlobalParameter.xcb_xyd_wbd);
                        JPushInterface.setTags(context, 0, tags);

                        // For 302 the student is marked as withdrawn and the update-info flag is
                        // cleared. The server message is kept under "302codeMsg".
                        PreferenceUtils.setYiTuiXue("yes");
                        PreferenceUtils.setUpDataUserInfo("no");
                        //学员已退学
                        PreferenceUtils.setString("302codeMsg", message);
                        // Code 302 shows the same dialog and target screen as 301, only with its
                        // own message.
                        showConfirmBook(context, message, 0, where);

                    } else {
                        //设置推送Tag
                        final Set<String> tags = new HashSet<>();
                        // Any other code is treated as a failed login and gets the same unbound
                        // tag set as 301 and 302.
                        tags.add(GlobalParameter.xcb_xyd);
                        tags.add(GlobalParameter.xcb_xyd_wbd);
                        JPushInterface.setTags(context, 0, tags);

                        //登录失败
                        if (where == 1) {
                            // This dialog shows the stored "登录成功message" text, not the server
                            // message, and closing it finishes the activity.
                            new AlertDialog(context).builder().setCancelable(false)
                                    .setMsg(PreferenceUtils.getString("登录成功message"))
                                    .setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            context.finish();
                                        }
                                    }).show();
                        }
                        // Both flags are reset to "no", so neither the withdrawn state nor the
                        // update prompt carries over.
                        PreferenceUtils.setYiTuiXue("no");
                        PreferenceUtils.setUpDataUserInfo("no");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // A malformed body gets the same finishing dialog when where is 1. The stored
                    // flags are left as they were.
                    if (where == 1) {
                        new AlertDialog(context).builder().setCancelable(false)
                                .setMsg(PreferenceUtils.getString("登录成功message"))
                                .setNegativeButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.finish();
                                    }
                                }).show();
                    }
                }
            }

        });


    }

    /**
     * 上报最新的车型数据
     * @param sqcxmc
     * @param sqcxcode
     */
    private static void updateCxInfo(String sqcxmc, String sqcxcode) {

        // The report goes to the user-center base URL, not the booking server. Unlike setStunum it
        // carries no userid.
        final String url = GlobalParameter.httpBaseUrl+"/usercenter/userinfo/updatesqcx";

        // Initial capacity 3 only sizes the map. Two entries are added.
        HashMap<String, String> params = new HashMap<>(3);

        params.put("sqcxmc",sqcxmc);
        params.put("sqcxcode", sqcxcode);

        OkHttpUtils.get().url(url).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {

                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "updateCxInfo ----- onError: "+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Log.d(TAG, "updateCxInfo ---- onResponse: "+response);

                    // getString throws JSONException when the key is missing, and the catch below
                    // only logs it.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Success and failure codes are treated alike: nothing beyond the log line
                    // happens.
                    if(code.equals("0")){
                        //正确

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "updateCxInfo ---- onException: "+e.getMessage());
                }
            }
        });

    }

    /**
     * 上报stunum的请求
     *
     * @param stunum 后台stunum
     */
    public static void setStunum(String stunum) {

        // Public, unlike the other reports, and sent together with the stored user id so the
        // server can match the record.
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/updatestunum";

        HashMap<String, String> params = new HashMap<>();

        params.put("userid", PreferenceUtils.getUserId());
        params.put("stunum", stunum);

        // Sent by GET with the params, and the result only reaches the log.
        OkHttpUtils.get().url(url).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();

                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError:-----setStunum " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d(TAG, "setStunum ---- onResponse: " + response);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // The stored stunum was already written before this request, so the response
                    // code changes nothing here.
                    if (code.equals("0")) {


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onError: " + e.getMessage());
                }
            }
        });

    }


    /**
     * 学车宝确认信息
     *
     * @param context
     * @param message
     * @param detailcode 0：跳转修改信息界面，1：跳转更换驾校界面
     * @param where 1：跳转后关闭当前界面
     */
    public static void showConfirmBook(final Activity context, String message, final int detailcode, final int where) {
        // Non-cancelable, so the only way out is the 确定 button, which runs the branch chosen by
        // detailcode.
        new AlertDialog(context).builder().setCancelable(false)
                .setMsg(message)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // detailcode 0 opens the change-info screen. Callers in this class always
                        // pass 0.
                        if (detailcode == 0) {
                            //修改信息
                            ARouterActivityUtils.startToChangeInfoActivity();
                            //关闭当前界面
                            if (where == 1) {
                                context.finish();
                            }
                        }

                        // detailcode 1 opens the change-school screen. Any value other than 0 or 1
                        // just dismisses the dialog.
                        if (detailcode == 1){
                            ARouterActivityUtils.startToChangeSchoolActivity();
                            //关闭当前界面
                            if (where == 1) {
                                // The next screen is requested before finishing, so the user lands
                                // on it rather than on the screen below.
                                context.finish();
                            }
                        }

                    }
                }).show();
    }

    /**
     * 上报学号
     *
     * @param xxzh
     */
    private static void updateXXZH(final Activity context,String xxzh) {

        // Unlike the GET reports above, this one and the ones below are POSTs through
        // AsyRequestData. The context is kept only to run the binding again.
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateXXZH";

        final Map<String, String> params = new HashMap<>();

        params.put("xxzh", xxzh);

        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing code throws here, so no binding follows and only the stack trace
                    // is printed.
                    String code = jsonObject.getString("code");

                    // A successful xxzh update runs the binding again without UI (where 0), which
                    // refreshes the other fields from the server, unless the student has logged
                    // out meanwhile (the logout clears the booking server's address).
                    if (code.equals("0")) {
                        if (!PreferenceUtils.getBookUrl().equals("")) {
                            SetUserbinding(context,0);
                        }
                        Log.d(TAG, "processData: 更新XXZH成功");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

                // On failure the locally saved xxzh stays, so the next binding sees no change and
                // does not report again.
                Log.d(TAG, "processData: 更新XXZH失败");

            }
        });

    }

    /**
     * 上报班型
     *
     * @param ssbx
     */
    private static void updateBanXing(String ssbx) {

        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateSSBX?";

        final Map<String, String> params = new HashMap<>();

        params.put("ssbx", ssbx);

        // The class type report only logs success. A failure is logged and never retried, because
        // the new value is already stored.
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");

                    if (code.equals("0")) {
                        Log.d(TAG, "processData: 更新班型成功");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

                Log.d(TAG, "processData: 更新班型失败");

            }
        });

    }

    /**
     * 上报姓名
     *
     * @param xm
     */
    private static void updateUsernam(String xm) {

        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateXM?";

        final Map<String, String> params = new HashMap<>();

        params.put("xm", xm);

        // The name report has the same fire-and-forget handling: the result reaches the log only.
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");

                    if (code.equals("0")) {
                        Log.d(TAG, "processData: 更新姓名成功");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

                Log.d(TAG, "processData: 更新姓名失败");

            }
        });

    }

    /**
     * 上报身份证号
     *
     * @param sfzh
     */
    private static void updateIDCard(String sfzh) {

        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateSFZH?";

        final Map<String, String> params = new HashMap<>();

        params.put("sfzh", sfzh);

        // The ID number report ends this chain. Its response changes no preferences and triggers
        // no further request.
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");

                    if (code.equals("0")) {
                        Log.d(TAG, "processData: 更新身份证号成功");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

                Log.d(TAG, "processData: 更新身份证号失败");

            }
        });

    }


}
