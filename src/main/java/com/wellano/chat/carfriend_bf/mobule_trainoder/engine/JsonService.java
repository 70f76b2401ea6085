/*
 * Turns the booking server's JSON replies into the module's beans: each method parses the text
 * (the InputStream overloads first read it into a String with UtilsLoading.loading), steps into
 * the top-level "data" member and copies named fields through setters, building one bean per array
 * element. The methods share no state and can be called in any order. A missing key or an
 * unconvertible value inside the parsing step ends the whole parse, so callers get a complete
 * result or null, never a partial list, while an empty array gives an empty list. The String and
 * InputStream overloads differ slightly in what they read and how they report failure.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.engine;

import android.content.Context;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.bean.Function;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.BookingCarInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.CarNumInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.DoneLessonBean;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.DoneSKBean;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.LessonBean;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.PersonInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.PromiseTrainInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.UIDatas;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.Xnsdlist;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.YYSKBean;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.YyrqList;
import com.wellano.chat.carfriend_bf.mobule_trainoder.util.UtilsLoading;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonService {
    private static String TAG = "JsonService";

    /**
     * 获取预约车辆列表
     *
     * @param in
     * @return
     */

    public static BookingCarInfo getJsionData(InputStream in, Context context) {

        BookingCarInfo bookingCarInfo;
        try {
            // Reading the stream happens inside the try here, unlike in getPromiseJsonData and
            // getPersonData, so a failure while reading also ends in null.
            String json = UtilsLoading.loading(in);
            // The arrays UIDatas, XnsdList and YyrqList under "data" are all required; if any one
            // is absent, getJSONArray throws and the method returns null.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("UIDatas");
            bookingCarInfo = new BookingCarInfo();
            List<UIDatas> uidatas = new ArrayList<UIDatas>();

            for (int i = 0; i < jsonArray.length(); i++) {
                UIDatas uIDate = new UIDatas();
                JSONObject object = jsonArray.getJSONObject(i);

                uIDate.setYyrq(object.getString("Yyrq"));
                uIDate.setXnsd(object.getString("Xnsd"));
                uIDate.setSL(object.getString("SL"));
                // getBoolean accepts a JSON boolean or the strings "true"/"false"; anything else
                // aborts the parse. IsCreate is not read in this overload, so these items keep
                // whatever default the bean has.
                uIDate.setIsBpked(object.getBoolean("IsBpked"));
                uidatas.add(uIDate);
            }

            JSONArray sdtArray = jsonObject.getJSONArray("XnsdList");
            List<Xnsdlist> xnsdlist = new ArrayList<Xnsdlist>();

            for (int j = 0; j < sdtArray.length(); j++) {
                Xnsdlist slist = new Xnsdlist();
                JSONObject object = sdtArray.getJSONObject(j);
                slist.setXnsd(object.getString("Xnsd"));
                slist.setXnsdName(object.getString("XnsdName"));
                xnsdlist.add(slist);

            }

            JSONArray sorArray = jsonObject.getJSONArray("YyrqList");
            List<YyrqList> yyrqlist = new ArrayList<YyrqList>();

            for (int k = 0; k < sorArray.length(); k++) {
                YyrqList rqList = new YyrqList();
                JSONObject object = sorArray.getJSONObject(k);
                rqList.setYyrq(object.getString("Yyrq"));
                rqList.setDiaplayYyrq(object.getString("DisplayYyrq"));
                rqList.setDisplayWeek(object.getString("DisplayWeek"));

                yyrqlist.add(rqList);
            }

            // The three lists are parsed independently and never cross-checked, so a Yyrq or Xnsd
            // in UIDatas need not appear in YyrqList or XnsdList.
            bookingCarInfo.setUidatas(uidatas);
            bookingCarInfo.setXnsdlist(xnsdlist);
            bookingCarInfo.setYyrqlsit(yyrqlist);

            return bookingCarInfo;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Does the same parse on text already in memory, but each UIDatas item must also carry
     * IsCreate; a reply without it makes this overload return null where the stream overload would
     * succeed.
     */
    public static BookingCarInfo getJsionData(String json, Context context) {

        BookingCarInfo bookingCarInfo;

        try {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("UIDatas");
            bookingCarInfo = new BookingCarInfo();
            List<UIDatas> uidatas = new ArrayList<UIDatas>();

            for (int i = 0; i < jsonArray.length(); i++) {
                UIDatas uIDate = new UIDatas();
                JSONObject object = jsonArray.getJSONObject(i);
                uIDate.setYyrq(object.getString("Yyrq"));
                uIDate.setXnsd(object.getString("Xnsd"));
                uIDate.setSL(object.getString("SL"));
                uIDate.setIsBpked(object.getBoolean("IsBpked"));
                uIDate.setCreate(object.getBoolean("IsCreate"));
                uidatas.add(uIDate);
            }

            JSONArray sdtArray = jsonObject.getJSONArray("XnsdList");
            List<Xnsdlist> xnsdlist = new ArrayList<Xnsdlist>();

            for (int j = 0; j < sdtArray.length(); j++) {
                Xnsdlist slist = new Xnsdlist();
                JSONObject object = sdtArray.getJSONObject(j);
                slist.setXnsd(object.getString("Xnsd"));
                slist.setXnsdName(object.getString("XnsdName"));
                xnsdlist.add(slist);
            }

            JSONArray sorArray = jsonObject.getJSONArray("YyrqList");
            List<YyrqList> yyrqlist = new ArrayList<YyrqList>();

            for (int k = 0; k < sorArray.length(); k++) {
                YyrqList rqList = new YyrqList();
                JSONObject object = sorArray.getJSONObject(k);
                rqList.setYyrq(object.getString("Yyrq"));
                rqList.setDiaplayYyrq(object.getString("DisplayYyrq"));
                rqList.setDisplayWeek(object.getString("DisplayWeek"));

                yyrqlist.add(rqList);
            }

            bookingCarInfo.setUidatas(uidatas);
            bookingCarInfo.setXnsdlist(xnsdlist);
            bookingCarInfo.setYyrqlsit(yyrqlist);

            return bookingCarInfo;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * 解析预约课时json数据
     *
     * @param json
     * @param context
     * @return
     */
    public static List<YYSKBean> getBookLessonData(String json, Context context) {
        List<YYSKBean> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.getJSONObject("data");
            // Each element of UIDatasSk carries its own qsInfo array, and the result keeps this
            // two-level nesting instead of flattening it.
            JSONArray array = obj.getJSONArray("UIDatasSk");
            if (array != null) {
                list = new ArrayList<YYSKBean>();
                for (int i = 0; i < array.length(); i++) {
                    YYSKBean uiDatasSk = new YYSKBean();
                    JSONObject jObject = array.getJSONObject(i);
                    uiDatasSk.setXnsdName(jObject.getString("XnsdName"));
                    uiDatasSk.setQsName(jObject.getString("QsName"));
                    uiDatasSk.setQsid(jObject.getString("Qsid"));

                    JSONArray qsarray = jObject.getJSONArray("qsInfo");

                    List<LessonBean> qsInfo = new ArrayList<LessonBean>();
                    for (int j = 0; j < qsarray.length(); j++) {
                        JSONObject qObject = qsarray.getJSONObject(j);
                        // 课时信息封装
                        LessonBean qsInfo1 = new LessonBean();
                        qsInfo1.setYyrq(qObject.getString("Yyrq"));
                        // YyrqXH, SL, IsBpked_SK and IsBkCheck are read with getInt, which also
                        // accepts numeric strings and truncates fractions, e.g. "3" or 3.7 both
                        // give 3; a non-numeric value aborts the parse.
                        qsInfo1.setYyrqXH(qObject.getInt("YyrqXH"));
                        qsInfo1.setDisplayYyrq(qObject.getString("DisplayYyrq"));
                        qsInfo1.setSL(qObject.getInt("SL"));
                        qsInfo1.setIsBpked_SK(qObject.getInt("IsBpked_SK"));
                        qsInfo1.setIsBkCheck(qObject.getInt("IsBkCheck"));
                        qsInfo.add(qsInfo1);
                    }

                    uiDatasSk.setQsInfo(qsInfo);
                    list.add(uiDatasSk);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Returning here discards the outer list built so far, so one bad lesson deep in the
            // nesting nulls the entire result.
            return null;
        }
        return list;

    }

    /**
     * 获取已约课时列表
     *
     * @param json
     * @param context
     * @return
     */
    public static List<DoneSKBean> getPromiseLessonData(String json, Context context) {

        List<DoneSKBean> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // In this reply "data" is itself the array of records, whereas the other parsers look
            // inside a "data" object.
            JSONArray array = jsonObject.getJSONArray("data");

            list = new ArrayList<DoneSKBean>();
            for (int i = 0; i < array.length(); i++) {
                // 封装课时
                DoneSKBean qsInfo = new DoneSKBean();
                JSONObject obj = array.getJSONObject(i);
                qsInfo.setQSID(obj.getString("QSID"));
                qsInfo.setQSNAME(obj.getString("QSNAME"));
                qsInfo.setXNSD(obj.getString("XNSD"));
                qsInfo.setXNSDNAME(obj.getString("XNSDNAME"));
                qsInfo.setSFKK(obj.getString("SFKK"));

                // Every record must carry a qsInfo array, even an empty one, or the whole list is
                // discarded.
                JSONArray jsonArray = obj.getJSONArray("qsInfo");

                List<DoneLessonBean> yyrqlist = new ArrayList<DoneLessonBean>();

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    DoneLessonBean yyrqInfo = new DoneLessonBean();
                    // getString coerces non-string values to text, so a number 2 in the reply
                    // arrives as "2".
                    yyrqInfo.setYYRQ(object.getString("YYRQ"));
                    yyrqInfo.setYYRQXH(object.getString("YYRQXH"));
                    yyrqInfo.setJSNAME(object.getString("JSNAME"));
                    yyrqInfo.setZWH(object.getString("ZWH"));
                    yyrqInfo.setSFXL(object.getString("SFXL"));
                    yyrqlist.add(yyrqInfo);
                }

                qsInfo.setYYRQ(yyrqlist);
                list.add(qsInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }

    /**
     * 获取已约时间JSON数据
     *
     * @param in
     * @param context
     * @return
     */
    public static List<PromiseTrainInfo> getPromiseJsonData(InputStream in, Context context) {
        // The stream is read before the try, so an exception thrown while reading is not caught
        // here and reaches the caller.
        String json = UtilsLoading.loading(in);
        List<PromiseTrainInfo> list = null;
        try {
            JSONObject jsonobj = new JSONObject(json);
            JSONObject obj = jsonobj.getJSONObject("data");
            // Result sits inside the data object, and each element must carry all twelve keys read
            // below or the whole list is discarded.
            JSONArray array = obj.getJSONArray("Result");
            list = new ArrayList<PromiseTrainInfo>();
            for (int i = 0; i < array.length(); i++) {
                PromiseTrainInfo info = new PromiseTrainInfo();
                JSONObject ob = array.getJSONObject(i);
                info.setXYBH(ob.getString("XYBH"));
                info.setYYRQ(ob.getString("YYRQ"));
                info.setYYSD(ob.getString("YYSD"));
                info.setXXZH(ob.getString("XXZH"));
                info.setKSSJ(ob.getString("KSSJ"));
                info.setJSSJ(ob.getString("JSSJ"));
                info.setSFXL(ob.getString("SFXL"));
                info.setCNBH(ob.getString("CNBH"));
                info.setDTNAME(ob.getString("DTNAME"));
                info.setXNSD(ob.getString("XNSD"));
                info.setXNSDNAME(ob.getString("XNSDNAME"));
                info.setJLCBH(ob.getString("JLCBH"));

                Logger.i(TAG, ob.getString("JLCBH") + "lllllllllllllllllllll");

                list.add(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Reads the same twelve keys from data.Result as the stream overload, but any exception is
     * caught without printing a stack trace, so a failure shows only as the null return.
     */
    public static List<PromiseTrainInfo> getPromiseJsonData(String json, Context context) {
        List<PromiseTrainInfo> list = null;
        try {
            Logger.i(TAG, "getPromiseJsonData" + json);
            JSONObject jsonobj = new JSONObject(json);
            JSONObject obj = jsonobj.getJSONObject("data");
            JSONArray array = obj.getJSONArray("Result");
            list = new ArrayList<PromiseTrainInfo>();
            for (int i = 0; i < array.length(); i++) {
                PromiseTrainInfo info = new PromiseTrainInfo();
                JSONObject ob = array.getJSONObject(i);
                info.setXYBH(ob.getString("XYBH"));
                info.setYYRQ(ob.getString("YYRQ"));
                info.setYYSD(ob.getString("YYSD"));
                info.setXXZH(ob.getString("XXZH"));
                info.setKSSJ(ob.getString("KSSJ"));
                info.setJSSJ(ob.getString("JSSJ"));
                info.setSFXL(ob.getString("SFXL"));
                info.setCNBH(ob.getString("CNBH"));
                info.setDTNAME(ob.getString("DTNAME"));
                info.setXNSD(ob.getString("XNSD"));
                info.setXNSDNAME(ob.getString("XNSDNAME"));
                info.setJLCBH(ob.getString("JLCBH"));
                list.add(info);
            }

            // Returning from inside the try means the trailing null is reached only after an
            // exception.
            return list;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 根据参数来获取用户已经选择日期的列表
     *
     * @param json
     * @param context
     * @return
     */
    public static List<CarNumInfo> getSelectedJsonData(String json, Context context) {
        List<CarNumInfo> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.getJSONObject("data");
            // Rows become CarNumInfo items in reply order; an empty Result gives an empty list,
            // which callers can tell apart from the null returned on a parse error.
            JSONArray jsonArray = obj.getJSONArray("Result");
            list = new ArrayList<CarNumInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CarNumInfo info = new CarNumInfo();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                info.setCNBH(jsonObj.getString("CNBH"));
                info.setJLCBH(jsonObj.getString("JLCBH"));
                info.setYT(jsonObj.getString("YT"));
                info.setJLYXM(jsonObj.getString("JLYXM"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }

        return list;

    }

    /**
     * 获取个人信息
     *
     * @param in
     * @param context
     * @return
     */
    public static PersonInfo getPersonData(InputStream in, Context context) {
        // As in getPromiseJsonData(InputStream), the stream is read outside the try, so a failure
        // while reading propagates.
        String json = UtilsLoading.loading(in);
        PersonInfo info = null;
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject obj = jObj.getJSONObject("data");
            info = new PersonInfo();
            info.setST_ID(obj.getString("ST_ID"));
            // The key carries a leading underscore that the setter name lacks; the reply must use
            // exactly "_ST_IDCARD" or the whole parse fails.
            info.setST_IDCARD(obj.getString("_ST_IDCARD"));
            info.setST_NO(obj.getString("ST_NO"));
            info.setST_NAME(obj.getString("ST_NAME"));
            info.setST_SEX(obj.getString("ST_SEX"));
            info.setSQCXNAME(obj.getString("SQCXNAME"));
            info.setJXNAME(obj.getString("JXNAME"));
            info.setXLXSS(obj.getString("XLXSS"));
            info.setYYWLXSS(obj.getString("YYWLXSS"));
            info.setSYXSS(obj.getString("SYXSS"));
            info.setZFXSS(obj.getString("ZFXSS"));
            info.setGMXSS(obj.getString("GMXSS"));

        } catch (Exception e) {
            e.printStackTrace();
            // Toast.makeText needs a thread with a Looper, normally the main thread; 0 is
            // Toast.LENGTH_SHORT. If makeText itself throws, that exception escapes the catch
            // block instead of returning null.
            Toast.makeText(context, "服务器忙", 0).show();
            return null;
        }
        return info;

    }

    /**
     * Reads the same fields as the stream overload, but reports failure only through the printed
     * stack trace and the null return, with no toast, so it does not need a Looper thread.
     */
    public static PersonInfo getPersonData(String json, Context context) {

        PersonInfo info;
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject obj = jObj.getJSONObject("data");
            info = new PersonInfo();
            info.setST_ID(obj.getString("ST_ID"));
            info.setST_IDCARD(obj.getString("_ST_IDCARD"));
            info.setST_NO(obj.getString("ST_NO"));
            info.setST_NAME(obj.getString("ST_NAME"));
            info.setST_SEX(obj.getString("ST_SEX"));
            info.setSQCXNAME(obj.getString("SQCXNAME"));
            info.setJXNAME(obj.getString("JXNAME"));
            info.setXLXSS(obj.getString("XLXSS"));
            info.setYYWLXSS(obj.getString("YYWLXSS"));
            info.setSYXSS(obj.getString("SYXSS"));
            info.setZFXSS(obj.getString("ZFXSS"));
            info.setGMXSS(obj.getString("GMXSS"));
            return info;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Reads top-level "data" as an array and copies module_title and moduleid from each element
     * into a Function bean, in reply order.
     */
    public static List<Function> getFunction(String json) {
        // The list exists before parsing starts, yet a JSONException still yields null rather than
        // the items gathered so far.
        List<Function> list = new ArrayList<Function>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray oneLevelJson = jsonObject.getJSONArray("data");
            for (int i = 0; i < oneLevelJson.length(); i++) {
                Function func = new Function();
                JSONObject twoLevelJson = oneLevelJson.getJSONObject(i);
                func.setModule_title(twoLevelJson.getString("module_title"));
                func.setModuleid(twoLevelJson.getString("moduleid"));
                list.add(func);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

}
