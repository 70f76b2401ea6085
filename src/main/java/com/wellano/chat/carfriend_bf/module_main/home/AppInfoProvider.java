/*
 * Supplies the home page with a fixed list of built-in function entries, each an AppInfo carrying
 * an id, icon, name, open type, anonymous flag and action string. getAppInfoList builds that list
 * on a background thread through getFunInfos and parserNativateApp. It stores the list in the
 * static mAppInfoList and then sends the caller's Handler an empty message with what 0, so the
 * caller reads the static field when that message arrives. A second path, mHandler, takes a list
 * from a Message and passes it to an optional ProccesDataCallback.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider {
    private static final String TAG = AppInfoProvider.class.getSimpleName();

    /**
     * Static, so every instance and any other reader sees whichever list was assigned last; it
     * starts as an empty list.
     */
    public static List<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    private static final String mAppInfoFile = "function1.xml";
    private static final String mAppInfoTempFile = "temp.xml";

    private Context mContext;

    public static String mOpenedAppPackName = "";
    public static String mOpenedAppFirstActivityClassName = "";

    public AppInfoProvider(Context context) {
       mContext = context;
    }

    /**
     * Returns at once and builds the list off the calling thread, so the result comes back through
     * the static field, not a return value. The handler must be non-null, or the worker thread
     * throws when it sends.
     */
    public void getAppInfoList(final Handler handler) {
        new Thread(){
            @Override
            public void run() {
                mAppInfoList = getFunInfos();
                // Sent only after the assignment above, so a handler that receives what 0 finds
                // the new list already in mAppInfoList.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Delegates entirely to parserNativateApp, so each call yields the same ten entries as new
     * objects.
     */
    private List<AppInfo> getFunInfos() {

        List<AppInfo> infos2 = parserNativateApp();

        return infos2;
    }

    /**
     * Called from mHandler with the received list; while it is null the list is still stored but
     * no one is notified.
     */
    private ProccesDataCallback<List<AppInfo>> mCallback;

    // Stores the list carried in the message and hands it to the callback
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unchecked cast: a non-List obj throws ClassCastException here, a null obj sets the
            // shared list to null, and a List of other element types passes here and fails only
            // when its items are used.
            mAppInfoList = (List<AppInfo>) msg.obj;
            if (mCallback != null) {
                mCallback.processfinish(mAppInfoList);
            }
        }
    };

    /**
     * Generic single-method callback; in this class T is List<AppInfo>.
     */
    public interface ProccesDataCallback<T> {
        void processfinish(T list);
    }

    // Builds the fixed list of built-in home page functions
    private List<AppInfo> parserNativateApp() {
        // Entries are added in the fixed order 9, 6, 3, 5, 12, 4, 7, 11, 1, 10, not sorted by id,
        // and callers that rely on position get this order.
        List<AppInfo> funInfos = new ArrayList<AppInfo>();
        AppInfo funInfo;

        // The first three entries use open type "2" and anonymous "0" and never set isenter,
        // packname or activityName, so those keep AppInfo's defaults.
        funInfo = new AppInfo();
        funInfo.setId(9);
        funInfo.setIcon(mContext.getResources().getDrawable(R.drawable.jxjj_icon_sy));
        funInfo.setAnonymous("0");
        funInfo.setName("驾校简介");
        funInfo.setOpentype("2");
        funInfo.setNew(false);
        funInfo.setAction("carfriend_bf.open.introduce");
        funInfos.add(funInfo);

        funInfo = new AppInfo();
        funInfo.setId(6);
        funInfo.setIcon(mContext.getResources().getDrawable(R.drawable.xczn_icon_sy));
        funInfo.setAnonymous("0");
        funInfo.setName("学车指南");
        funInfo.setOpentype("2");
        funInfo.setNew(false);
        funInfo.setAction("carfriend_bf.open.guide");
        funInfos.add(funInfo);

        funInfo = new AppInfo();
        funInfo.setId(3);
        funInfo.setIcon(mContext.getResources().getDrawable(R.drawable.bmzx_icon_sy));
        funInfo.setAnonymous("0");
        funInfo.setName("报名中心");
        funInfo.setOpentype("2");
        funInfo.setNew(false);
        funInfo.setAction("carfriend_bf.open.signcenter");
        funInfos.add(funInfo);

        // From here on, entries use open type "0", isenter "false" and an empty activityName;
        // anonymous is "2" except for the question-bank entry with id 7.
        funInfo = new AppInfo();
        funInfo.setId(5);
        Drawable banche = mContext.getResources().getDrawable(R.drawable.icon_home_banche);
        funInfo.setAnonymous("2");
        funInfo.setIcon(banche);
        funInfo.setName("班车服务");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setPackname("");
        funInfo.setNew(true);
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.bus");
        funInfos.add(funInfo);
        funInfo = new AppInfo();

        funInfo.setId(12);
        Drawable zaixianjiaofei = mContext.getResources().getDrawable(R.drawable.icon_home_zaixianjiaofei);
        funInfo.setAnonymous("2");
        funInfo.setIcon(zaixianjiaofei);
        funInfo.setName("在线缴费");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setPackname("");
        funInfo.setNew(true);
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.pay");
        funInfos.add(funInfo);

        funInfo = new AppInfo();
        funInfo.setId(4);
        Drawable progress = mContext.getResources().getDrawable(R.drawable.learn_progress);
        funInfo.setAnonymous("2");
        funInfo.setIcon(progress);
        funInfo.setName("学习进度");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setPackname("");
        funInfo.setNew(false);
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.basicinfo");
        funInfos.add(funInfo);

        funInfo = new AppInfo();
        funInfo.setId(7);
        Drawable tiku = mContext.getResources().getDrawable(R.drawable.icon_home_tiku);
        funInfo.setAnonymous("0");
        funInfo.setIcon(tiku);
        funInfo.setName("驾考题库");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setPackname("");
        funInfo.setNew(false);
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.driving.exam");
        funInfos.add(funInfo);

        funInfo = new AppInfo();
        funInfo.setId(11);
        Drawable video = mContext.getResources().getDrawable(R.drawable.video);
        funInfo.setAnonymous("2");
        funInfo.setIcon(video);
        funInfo.setName("在线课堂");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setPackname("");
        funInfo.setNew(true);
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.video");
        funInfos.add(funInfo);


        // This entry and the next never call setNew, so their new flag keeps AppInfo's default;
        // this one also leaves packname unset.
        funInfo = new AppInfo();
        funInfo.setId(1);
        Drawable bookCar = mContext.getResources().getDrawable(R.drawable.book_car);
        funInfo.setAnonymous("2");
        funInfo.setIcon(bookCar);
        funInfo.setName("预约训练");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.bookcar");
        funInfos.add(funInfo);

        funInfo = new AppInfo();

        funInfo.setId(10);
        Drawable signinout = mContext.getResources().getDrawable(R.drawable.sign_in_out);
        funInfo.setAnonymous("2");
        funInfo.setIcon(signinout);
        funInfo.setName("签到签退");
        funInfo.setIsenter("false");
        funInfo.setOpentype("0");
        funInfo.setPackname("");
        funInfo.setActivityName("");
        funInfo.setAction("carfriend_bf.open.signin");
        funInfos.add(funInfo);
        // A new list is built on every call, so changing a returned list does not affect later
        // calls.
        return funInfos;
    }
}
