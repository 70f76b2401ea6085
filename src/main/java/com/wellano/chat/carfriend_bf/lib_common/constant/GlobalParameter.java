package com.wellano.chat.carfriend_bf.lib_common.constant;

import com.wellano.chat.carfriend_bf.lib_common.bean.Function;

import java.util.List;

/**
 * App-wide settings held in memory. The server, OSS and push-tag values start as the production
 * ones; SettingActivity's debug switch rewrites them with the test ones.
 */
public class GlobalParameter {

    /**
     * Shows the test/production switch in SettingActivity.
     */
    public static boolean isDebug = false;

    // Servers
    public static String httpBaseUrl = "http://api.learnapp.example";
    /**
     * Constants.mNoticePath copies this once, so switching servers after Constants is loaded
     * leaves the notice on the earlier address.
     */
    public static String httpxcbUrl = "http://xcbapi.learnapp.example";
    public static String httpxcbUrl2 = "http://bussiessapi.learnapp.example";
    public static String htmlUrl = "http://m.learnapp.example";
    public static String xuexiapi = "http://xuexiapi.learnapp.example";//学习接口
    public static String xcbJavaHttp = "http://xcbapi.learnapp.example:8080";
    public static String JxEmsUrl = "http://sms.schoolsms.example:8007";
    /**
     * A literal rather than httpBaseUrl plus a path; the user id is appended after the trailing
     * "=", e.g. "...?userid=" + "42".
     */
    public static String userHeadUrl = "http://api.learnapp.example" + "/User/getuserphotoimg?userid=";
    public static String schoolExamUrl = "http://m.learnapp.example/jiakao/index.html";
    public static String regProtocol = "http://m.learnapp.example/m/protocol.html?jgid=0&code=zcxy";
    /**
     * The face comparison service (module_camera AESDecode). The app keeps its address hidden, so
     * it is not part of this build: empty, the comparison fails as without the service.
     */
    public static String faceCompareUrl = "";

    // OSS
    public static String endpoint = "http://oss-cn-beijing.aliyuncs.com";
    public static String testBucket = "xcb-peilian-online";

    // Push tags; "jgid" in xcb_xyd_jgid is replaced by the school id
    public static String xcb_xyd = "xcb_xyd";
    public static String xcb_xyd_wbd = "xcb_xyd_wbd";
    public static String xcb_xyd_jgid = "xcb_xyd_jgid";

    /**
     * 机构id, set at login through PreferenceUtils.setJgid.
     */
    public static String jgid = "";

    public static String packageName = "";

    /**
     * errCode of the last WeChat payment, as text.
     */
    public static String WXPAYCODE = "";

    /**
     * "1" while a native WeChat payment started by the app is running, "0" otherwise.
     */
    public static String WXYUANSHENGPEI = "0";

    /**
     * Set when the user logged out or the login was lost, so the next screen can react to it.
     */
    public static boolean isLogionout = false;

    /**
     * Modules the user's school has opened.
     */
    public static List<Function> functions;
}
