// Stand-in for the UnionPay plugin's logger: writes to android.util.Log.
package com.unionpay.mpay.utils;

public class Logger {
    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
