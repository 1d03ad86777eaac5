/*
 * Key-value store over one private SharedPreferences file, looked up on every call through
 * MSystem's context. Each save commits synchronously. Reads fall back to "" or false for missing
 * keys, so a missing value looks the same as a saved empty or false one.
 */
package com.selmemex.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmemex.mobile.MSystem;

/**
 * 本地保存的用户数据
 */
public class SystemPreferences {
    /** 推送通知 id 缓存的键 */
    public static final String NOTIFACTIONID = "notifactionId";
    private static SystemPreferences systemPreferences;

    public static synchronized SystemPreferences getinstance() {
        if (systemPreferences == null) {
            systemPreferences = new SystemPreferences();
        }
        return systemPreferences;
    }

    private SharedPreferences preferences() {
        return MSystem.getContext().getSharedPreferences("selmemex", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // commit writes to disk before returning; its success flag is ignored.
        preferences().edit().putString(key, value).commit();
    }

    public void save(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    /**
     * 没有保存时为 ""
     */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }
}
