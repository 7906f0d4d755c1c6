/*
 * Wraps the app's private preferences file for reading and writing strings, ints and the non-WiFi
 * video playback switch. getInstance builds a new wrapper on each call, but all of them read the
 * same file, so a value written through one is seen by the others.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renletro.youshidao.common.MyConfig;

/**
 * 偏好设置（与 CacheSpUtils 同一个文件 MyConfig.PREFERENCE_NAME）：登录 token、uid、播放设置等。
 */
public class PreferenceUtil {
    private static final String NOT_WIFI_PLAY_VIDEO = "open_not_wifi_play_video";

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(MyConfig.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveString(String key, String value) {
        // commit() writes synchronously before returning.
        preferences.edit().putString(key, value).commit();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * 切换“非 WiFi 下播放视频”的开关
     */
    public void setOpenNotWifiPlayVideo() {
        // Flips the stored value; since the default is false, the first call turns the switch on.
        preferences.edit().putBoolean(NOT_WIFI_PLAY_VIDEO, !isOpenNotWifiPlayVideo()).commit();
    }

    public boolean isOpenNotWifiPlayVideo() {
        return preferences.getBoolean(NOT_WIFI_PLAY_VIDEO, false);
    }
}
