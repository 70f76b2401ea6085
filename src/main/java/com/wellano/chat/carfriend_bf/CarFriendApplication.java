package com.wellano.chat.carfriend_bf;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.wellano.chat.carfriend_bf.lib_common.constant.Constants;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.PersistentCookieJar;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.wellano.chat.carfriend_bf.lib_common.receiver.NetBroadcastReceiver2;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

/**
 * Sets going what the screens expect before any of them opens: the app context, the servers'
 * addresses, the HTTP client with its persistent cookies, the image loader, the router and the
 * network-state receiver of the fragments.
 */
public class CarFriendApplication extends Application {
    /**
     * The setting (a system property) that points every server address at one backend on this
     * machine, e.g. "http://127.0.0.1:8080". Without it the production addresses stay.
     */
    public static final String SERVER_SETTING = "carfriend.server";

    /** The route tables that arouter-compiler makes for this app and that arouter-api brings. */
    private static final String[] ROUTE_TABLES = {
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$app", "ARouter$$Providers$$app"};

    @Override
    public void onCreate() {
        // Utils gets the application context before anything else in this method runs.
        super.onCreate();
        Utils.init(this);
        // The property is read once, at start; setting it later leaves the addresses as they are.
        String server = System.getProperty(SERVER_SETTING);
        if (server != null) {
            // The addresses change before any screen opens, so every request sees the same
            // backend.
            pointServersAt(server);
        }
        // Cookies are kept in SharedPreferences, so a login session outlives a restart of the
        // process.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(new SharedPrefsCookiePersistor(this)))
                .build());
        // SettingActivity measures and clears <external storage>/beifang/Cache as the app's cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "beifang/Cache")))
                .build());
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter());
        initRouter();
        // This receiver is registered on the application and never unregistered, so it lasts as
        // long as the process.
        registerReceiver(new NetBroadcastReceiver2(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void pointServersAt(String server) {
        GlobalParameter.httpBaseUrl = server + "/api";
        GlobalParameter.httpxcbUrl = server + "/xcb";
        GlobalParameter.htmlUrl = server + "/m";
        GlobalParameter.xuexiapi = server + "/xuexi";
        GlobalParameter.xcbJavaHttp = server + "/java";
        GlobalParameter.JxEmsUrl = server + "/ems";
        GlobalParameter.endpoint = server + "/oss";
        GlobalParameter.faceCompareUrl = server + "/facecompare";
        Constants.mNoticePath = GlobalParameter.httpxcbUrl + "/api/Notice/GetNotice";
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files, or through its register
     * plugin, which at build time adds a call of LogisticsCenter.register for each table. Neither
     * runs in this build, so this makes the plugin's calls before ARouter starts.
     */
    private void initRouter() {
        try {
            // The method is looked up by name and made accessible; if it is not found, startup
            // stops with the exception below.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // Each table is the class name in ARouter's routes package, e.g.
                // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
                register.invoke(null, "com.alibaba.android.arouter.routes." + table);
            }
        } catch (Exception e) {
            // A table that can't be registered stops the app at launch, not at the first
            // navigation.
            throw new IllegalStateException("ARouter's route tables can't be registered", e);
        }
        // init has to come after registration, so the tables are loaded when ARouter starts.
        ARouter.init(this);
    }
}
