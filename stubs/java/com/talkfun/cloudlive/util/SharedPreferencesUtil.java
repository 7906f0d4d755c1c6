// Stand-in for the talkfun cloudlive demo's SharedPreferencesUtil: stores strings in its own preferences file.
package com.talkfun.cloudlive.util;

import android.content.Context;

public class SharedPreferencesUtil {
    public static final String SP_LOGIN_LOGO_URL = "login_logo_url";
    private static final String NAME = "talkfun_cloudlive";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
