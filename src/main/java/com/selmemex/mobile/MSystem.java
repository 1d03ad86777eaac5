/*
 * Application subclass that stores itself as the global context and sets Constants.CachePath when
 * it starts. It also holds location results as statics, and offers helpers to exit the app and to
 * clear login data.
 */
package com.selmemex.mobile;

import android.app.Application;
import android.content.Context;

import com.selmemex.mobile.util.SystemPreferences;

/**
 * 应用入口，保存全局上下文与定位结果
 */
public class MSystem extends Application {
    private static MSystem instance;
    /** 定位得到的地址 */
    public static String address = "";
    /** 定位得到的城市 */
    public static String city = "";
    public static double mapLat;
    public static double mapLng;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        instance = this;
        Constants.CachePath = getCacheDir().getAbsolutePath();
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 退出应用：关闭所有界面并结束进程
     */
    public static void exit(Context context) {
        // A null class matches no activity, so every tracked activity is asked to finish before
        // the process is killed.
        ScreenManager.getScreenManager().popAllActivityExceptOne(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 清空保存的登录信息
     */
    public static void initLoginData() {
        SystemPreferences preferences = SystemPreferences.getinstance();
        // Each key is overwritten with an empty string, not removed. "sfrz" and "tel" are the keys
        // LoginActivity fills on success.
        preferences.save("sfrz", "");
        preferences.save("clientID", "");
        preferences.save("ok", "");
        preferences.save("tel", "");
        preferences.save("user_icon", "");
    }
}
