// Stand-in for the UnionPay plugin's logger: writes to android.util.Log.
package com.unionpay.uppay.util;

public class UpLogger {
    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
