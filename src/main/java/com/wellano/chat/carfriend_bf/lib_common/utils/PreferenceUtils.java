/*
 * Wraps one private SharedPreferences file, named by Qyh_Settings, with typed get and set helpers
 * plus named wrappers for login and profile values. Each access gets the context from
 * Utils.getContext(), and each write commits synchronously. String reads return "" for an absent
 * key; getStringClear is the variant that returns null. The numeric getters fall back to parsing a
 * stored String when the key holds another type, and return 0 if that fails too. Some keys are
 * built at run time from the stored student number (getXybh) and today's date, so values saved
 * under one number or day are not found under another.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils {
    /**
     * 存储
     */
    private static final String Qyh_Settings = "beifang_settings";

    /**
     * store the user password
     * 存储用户密码
     */
    public static void setUserPassWord(String userPassword) {
        setString("PASS_WORD", userPassword);
    }

    /**
     * store the user phone
     * 存储用户的手机号
     */
    public static void setUserPhone(String phone) {
        setString("PHONE", phone);
    }

    /**
     * get the user phone
     * 获取用户的手机号
     */
    public static String getUserPhone() {
        return getString("PHONE");
    }

    /**
     * get the user password
     * 获取用户密码
     */
    public static String getUserPassWord() {
        return getString("PASS_WORD");
    }

    /**
     * get the user id
     * 获取用户的id
     */
    public static String getUserId() {
        return getString("USER_ID");
    }

    /**
     * store the user id
     * 存储用户id
     */
    public static void setUserId(String userId) {
        setString("USER_ID", userId);
    }

    /**
     * get the GuId
     * 获取GuId
     */
    public static String getGuId() {
        return getString("GuId_ID");
    }

    /**
     * store the GuId
     * 存储GuId
     */
    public static void setGuId(String GuId) {
        setString("GuId_ID", GuId);
    }

    /**
     * get the login status
     * 获取登录的状态
     */
    public static boolean getIsLogin() {
        // Defaults to false when the key is absent or holds a non-boolean value.
        return getBoolean("IS_LOGIN", false);
    }

    /**
     * store the login status
     * 存储登录的状态
     */
    public static void setIsLogin(boolean isLogin) {
        setBoolean("IS_LOGIN", isLogin);
    }

    /**
     * get the remember password status
     * 获取是否记住密码状态
     */
    public static boolean getIsRememberPassWord() {
        return getBoolean("IS_REMEMBER_PASSWORD", false);
    }

    /**
     * 用户名
     *
     * @param userName
     */
    public static void setUserName(String userName) {
        setString("userName", userName);
    }

    public static String getUserName() {
        // getString already returns "" for an absent key, so this getter and the ones like it
        // return "" rather than null. The key is read twice.
        return getString("userName") != null ? getString("userName") : "";
    }

    /**
     * 学信账号
     *
     * @param Xxzh
     */
    public static void setXxzh(String Xxzh) {
        setString("xxzh", Xxzh);

    }

    public static String getXxzh() {
        return getString("xxzh") != null ? getString("xxzh") : "";
    }

    /**
     * 机构id
     */
    public static void setJgid(String jgid) {
        setString("jgid", jgid);
        // The static GlobalParameter.jgid is updated only for non-empty values. Storing "" (as
        // clearUserLoginInfo does) therefore clears the preference but leaves the in-memory field
        // as it was.
        if (!TextUtils.isEmpty(jgid)) {
            GlobalParameter.jgid = jgid;

        }

    }

    public static String getJgid() {
        // Reads the static field, not the preference file, so the value saved by setJgid is never
        // read back from storage here.
        return GlobalParameter.jgid;
    }

    /**
     * 姓名
     */
    public static void setXm(String xm) {
        setString("xm", xm);
    }

    public static String getXm() {
        return getString("xm") != null ? getString("xm") : "";
    }

    /**
     * 驾校名称
     *
     * @param Jxmc
     */
    public static void setJxmc(String Jxmc) {
        setString("jxmc", Jxmc);
    }

    public static String getJxmc() {
        return getString("jxmc") != null ? getString("jxmc") : "";
    }

    /**
     * 身份证号
     *
     * @param Sfzh
     */
    public static void setSfzh(String Sfzh) {
        setString("sfzh", Sfzh);
    }

    public static String getSfzh() {
        return getString("sfzh") != null ? getString("sfzh") : "";
    }

    /**
     * 学校code
     *
     * @param schoolCode
     */
    public static void setSchoolCode(String schoolCode) {
        setString("schoolCode", schoolCode);
    }

    public static String getSchoolCode() {
        return getString("schoolCode") != null ? getString("schoolCode") : "";
    }

    /**
     * 昵称
     *
     * @param nickName
     */
    public static void setNickName(String nickName) {
        setString("nickName", nickName);
    }

    public static String getNickName() {
        return getString("nickName") != null ? getString("nickName") : "";
    }

    /**
     * 学员编号
     *
     * @param xybh
     */
    public static void setXybh(String xybh) {
        setString("xybh", xybh);
    }

    public static String getXybh() {
        return getString("xybh") != null ? getString("xybh") : "";
    }

    /**
     * 是否退学
     *
     * @param shifoutuixue
     */
    public static void setYiTuiXue(String shifoutuixue) {
        setString("shifoutuixue", shifoutuixue);
    }

    public static String getYiTui() {
        return getString("shifoutuixue") != null ? getString("shifoutuixue") : "";
    }

    /**
     * 是否更新用户资料
     *
     * @param setUpDataUserInfo
     */
    public static void setUpDataUserInfo(String setUpDataUserInfo) {
        setString("setUpDataUserInfo", setUpDataUserInfo);
    }

    public static String getUpDataUserInfo() {
        return getString("setUpDataUserInfo") != null ? getString("setUpDataUserInfo") : "";
    }

    /**
     * 城市
     *
     * @param city
     */
    public static void setCity(String city) {
        setString("city", city);
    }

    public static String getCity() {
        return getString("city") != null ? getString("city") : "";
    }

    /**
     * @param bookurl
     */
    public static void setBookUrl(String bookurl) {
        setString("bookurl", bookurl);
    }

    public static String getBookUrl() {
        return getString("bookurl") != null ? getString("bookurl") : "";
    }

    public static void setDrivingschoolapi(String drivingschoolapi) {
        setString("drivingschoolapi", drivingschoolapi);
    }

    public static String getDrivingschoolapi() {
        return getString("drivingschoolapi") != null ? getString("drivingschoolapi") : "";
    }

    /**
     * 驾校密码
     */
    public static void setSchoolPwd(String SchoolPwd) {
        setString("SchoolPwd", SchoolPwd);
    }

    public static String getSchoolPwd() {
        return getString("SchoolPwd") != null ? getString("SchoolPwd") : "";
    }

    /**
     * 用户头像地址
     */
    public static void setUserHeadImg(String UserHeadImg) {
        setString("UserHeadImg", UserHeadImg);
    }

    public static String getUserHeadImg() {
        return getString("UserHeadImg") != null ? getString("UserHeadImg") : "";
    }

    /**
     * 班型
     */
    public static void setBanXing(String banxing) {
        setString("banxing", banxing);
    }

    public static String getBanXing() {
        return getString("banxing") != null ? getString("banxing") : "";
    }

    /**
     * store the remember password status
     * 存储是否记住密码状态
     */
    public static void setIsRememberPassWord(boolean isLogin) {
        setBoolean("IS_REMEMBER_PASSWORD", isLogin);
    }

    /**
     * get the version
     * 获取版本
     */
    public static String getVersion() {
        return getString("VERSION");
    }

    /**
     * store the user version
     * 存储版本
     */
    public static void setVersion(String version) {
        setString("VERSION", version);
    }

    public static void setIsMoudel(boolean isLogin) {
        setBoolean("isMoudel", isLogin);
    }

    public static boolean getIsMoudel() {
        // Uses the one-argument getBoolean, so an absent or mistyped key gives false.
        return getBoolean("isMoudel");
    }


    /**
     * Set Preferences data
     */
    public static void setStringClear(String key, String value) {
        // Writes the same way as setString. The two pairs differ only on reads: getStringClear
        // returns null for an absent key where getString returns "".
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = para.edit();
        editor.putString(key, value);
        // commit() writes to disk on the calling thread before returning, and its success flag is
        // not used.
        editor.commit();
    }

    /**
     * Get Preferences data, null if absent
     */
    public static String getStringClear(String key) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        String value = para.getString(key, null);
        return value;
    }

    public static void destroyClear() {
        Context context = Utils.getContext();
        SharedPreferences settings = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in the file, including login flags, numbers and stored maps. destroy
        // has the same effect.
        editor.clear();
        editor.commit();
    }

    /**
     * Set Preferences data
     *
     * @param key
     * @param value
     */
    public static void setString(String key, String value) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = para.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Get Preferences data
     */
    public static String getString(String key) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);

        // An absent key gives "", never null. A key holding a non-String value makes
        // SharedPreferences throw ClassCastException, which propagates to the caller.
        String value = para.getString(key, "");
        return value;
    }

    /**
     * Set Preferences data
     *
     * @param key
     * @param value
     */
    public static void setFloat(String key, Float value) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = para.edit();
        // value is auto-unboxed, so a null Float throws NullPointerException before anything is
        // written.
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Get Preferences data
     */
    public static Float getFloat(String key) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        Float valueFloat = 0.00f;
        try {
            // If the key holds another type, getFloat throws ClassCastException and the stored
            // String is parsed instead, so "3.5" gives 3.5f. A second failure (non-numeric text or
            // a non-String value) leaves 0.0f, which is also the result for an absent key.
            valueFloat = para.getFloat(key, 0.00f);
        } catch (Exception e) {
            try {
                String value = para.getString(key, null);
                if (value != null) {
                    valueFloat = Float.parseFloat(value);
                }
            } catch (Exception e1) {
            }
        }
        return valueFloat;
    }

    /**
     * Set Preferences data
     *
     * @param key
     * @param value
     */
    public static void setLong(String key, long value) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = para.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Get Preferences data
     */
    public static long getLong(String key) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        long valueLong = 0l;
        try {
            // Uses the same fallback as getFloat: a stored "42" gives 42L and "abc" gives 0.
            valueLong = para.getLong(key, 0);
        } catch (Exception e) {
            try {
                String value = para.getString(key, null);
                if (value != null) {
                    valueLong = Long.parseLong(value);
                }
            } catch (Exception e1) {
            }
        }
        return valueLong;
    }

    /**
     * Get Preferences data
     */
    public static int getInt(String key) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);

        int valueInt = 0;
        try {
            // Uses the same fallback: the String "7" gives 7. A Long stored under the key fails
            // both reads and yields 0.
            valueInt = para.getInt(key, 0);
        } catch (Exception e) {
            try {
                String value = para.getString(key, null);
                if (value != null) {
                    valueInt = Integer.parseInt(value);
                }
            } catch (Exception e1) {
            }
        }

        return valueInt;
    }

    /**
     * Set Preferences data
     *
     * @param key
     * @param value
     */
    public static void setInt(String key, int value) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = para.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Get Preferences data
     */
    public static boolean getBoolean(String key) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);

        boolean value = false;
        try {
            // A non-boolean value under the key throws and the exception is swallowed, so the
            // result is false. This method has no String fallback.
            value = para.getBoolean(key, false);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Get Preferences data
     */
    public static boolean getBoolean(String key, boolean value2) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        boolean value = value2;
        try {
            // Both an absent key and a mistyped key yield value2.
            value = para.getBoolean(key, value2);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Set Preferences data
     *
     * @param key
     * @param value
     */
    public static void setBoolean(String key, boolean value) {
        Context context = Utils.getContext();
        SharedPreferences para = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = para.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void destroy() {
        Context context = Utils.getContext();
        SharedPreferences settings = context.getSharedPreferences(
                Qyh_Settings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * 设置本地保存的当前位置
     *
     * @param index
     */
    public static void setLocalCurrentPosition(int index) {
        // Stored as an int, so getLocalCurrentPosition reads it with getInt and gets 0 when
        // nothing was saved.
        setInt("LOCAL_CURRENT_POSITION", index);
    }

    /**
     * 获取本地保存的当前位置
     */
    public static int getLocalCurrentPosition() {
        return getInt("LOCAL_CURRENT_POSITION");
    }

    /**
     * 获取javabean，公共字段按字段名从存储中取值
     *
     * @param cls
     */
    public static <T> T getJavaBean(Class<T> cls) {
        Field[] fields;
        // getFields returns only public fields, inherited ones included, so private fields are
        // never filled.
        fields = cls.getFields();
        try {
            // Needs an accessible no-argument constructor. If instantiation fails, the stack trace
            // is printed and null is returned.
            T javaBean = cls.newInstance();
            for (int i = 0; i < fields.length; i++) {
                try {
                    // Each field gets the String stored under its own name, or "" when absent. If
                    // a field's type cannot hold a String, or the field is final, set throws and
                    // the field keeps its initial value.
                    fields[i].set(javaBean, PreferenceUtils.getString(fields[i].getName()));
                } catch (Exception e) {
                }
            }

            return javaBean;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * HashMap  loading  Preferences
     */
    public static void setHashMapToPreferences(HashMap hashMap, String key) {
        // Builds single-quoted JSON-like text in the map's iteration order, so {a=1, b=x} becomes
        // {'a':'1','b':'x'}. Keys and values are concatenated as strings, so a null value becomes
        // 'null'.
        String JSONStr = "{";
        for (Object o : hashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;

            JSONStr = JSONStr + "'" + entry.getKey() + "':";

            JSONStr = JSONStr + "'" + entry.getValue() + "',";

        }
        // Drops the trailing comma after the last entry. An empty map has no comma and is stored
        // as "{}".
        int lastComma = JSONStr.lastIndexOf(",");
        if (lastComma >= 0) {
            JSONStr = JSONStr.substring(0, lastComma);
        }
        JSONStr = JSONStr + "}";
        PreferenceUtils.setString(key, JSONStr);
    }

    /**
     * 通过key将JSON从xml中取出转换为Hashmap
     *
     * @param key
     */
    public static HashMap<String, String> getJsonToHashMap(String key) {
        // A missing key comes back as "", which JSONObject rejects. The exception is printed and
        // an empty map is returned.
        String listJSON = PreferenceUtils.getString(key);
        if (listJSON == null) {
            return null;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            // org.json accepts the single quotes written by setHashMapToPreferences, so values
            // quoted there come back as Strings and pass the cast below.
            JSONObject jsonObject = new JSONObject(listJSON);
            Iterator<String> iterator = jsonObject.keys();
            String mkey = null;
            String mvalue = null;

            while (iterator.hasNext()) {
                mkey = (String) String.valueOf(iterator.next());
                mvalue = (String) jsonObject.get(mkey);
                hashMap.put(mkey, mvalue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }


    /**
     * 通过key将JSON从xml中取出转换为Hashmap
     *
     * @param key
     */
    public static HashMap<String, Object> getHashMap(String key) {
        // Parses the same way as getJsonToHashMap; only the declared value type differs.
        String listJSON = PreferenceUtils.getString(key);
        if (listJSON == null) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(listJSON);
            Iterator<String> iterator = jsonObject.keys();
            String mKey = null;
            String mValue = null;
            while (iterator.hasNext()) {
                mKey = (String) String.valueOf(iterator.next());
                mValue = (String) jsonObject.get(mKey);
                hashMap.put(mKey, mValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }
    /**
     * 清空用户登录后的信息
     */
    public static void clearUserLoginInfo() {
        // setFaceUrl and setYZFS build their keys from the current student number, so they must
        // run before setXybh("") below. If they ran after it, they would write to the plain "url"
        // and "YZFS" keys instead. Keys such as IS_LOGIN, PHONE, VERSION, STUNUM and the
        // face-verify flags are left unchanged.
        PreferenceUtils.setFaceUrl("");
        PreferenceUtils.setYZFS("");
        PreferenceUtils.setBookUrl("");
        PreferenceUtils.setUserPassWord("");
        PreferenceUtils.setSchoolCode("");
        PreferenceUtils.setJgid("");
        PreferenceUtils.setSchoolPwd("");
        PreferenceUtils.setCity("");
        PreferenceUtils.setGuId("");
        PreferenceUtils.setJxmc("");
        PreferenceUtils.setNickName("");
        PreferenceUtils.setSfzh("");
        PreferenceUtils.setUserId("");
        PreferenceUtils.setUserName("");
        PreferenceUtils.setXm("");
        PreferenceUtils.setXxzh("");
        PreferenceUtils.setXybh("");
        PreferenceUtils.setString("CLASSIFY_JSON", "");
        PreferenceUtils.setString("Registration", "");
        PreferenceUtils.setYiTuiXue("");
        PreferenceUtils.setUpDataUserInfo("");
        PreferenceUtils.setDrivingschoolapi("");
        PreferenceUtils.setWXBind("");
        PreferenceUtils.setUserHeadImg("");
    }

    /**
     * 存储人脸图片地址（按学员编号区分）
     */
    public static void setFaceUrl(String faceUrl) {
        // The key is the student number followed by "url": xybh "S1" gives "S1url", and with no
        // student number stored the key is just "url".
        setString(getXybh() + "url", faceUrl);
    }

    /**
     * 获取人脸图片地址
     */
    public static String getFaceUrl() {
        return getString(getXybh() + "url");
    }

    /**
     * 存储验证方式
     */
    public static void setYZFS(String yzfs) {
        setString(getXybh() + "YZFS", yzfs);
    }

    /**
     * 获取验证方式
     */
    public static String getYZFS() {
        return getString(getXybh() + "YZFS");
    }

    /**
     * 人脸验证的时候是否失败过（按学员编号和当天日期区分）
     */
    public static void setFaceVerifyFailed(String key, Boolean value) {
        // The key is the student number, then today's date as yyyy-MM-dd, then key. A flag set
        // today therefore reads as false from the next day on. For example, xybh "S1" with key "k"
        // gives "S1", the date, then "k".
        setBoolean(getXybh() + getTodayDate() + key, value);
    }

    /**
     * 获取是否失败过
     */
    public static boolean getFaceVerifyFailed(String key) {
        return getBoolean(getXybh() + getTodayDate() + key, false);
    }

    private static String getTodayDate() {
        Date date = new Date();
        // Uses the default time zone and locale, so the day boundary follows the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dataStr = sdf.format(date);
        return dataStr;
    }

    public static void setWXBind(String sfbdwx) {
        setString("isbindwx", sfbdwx);
    }

    public static String getWXBind() {
        return getString("isbindwx");
    }

    public static void setStuNum(String stuNum){
        setString("STUNUM",stuNum);
    }

    public static String getStuNum(){
        return getString("STUNUM");
    }


    public static void setCx(String cx){
        setString("SQCX",cx);
    }

    public static String getCx(){
        return getString("SQCX");
    }
}
