// Stand-in for the Polyv VOD SDK's error texts.
package com.easefun.polyvsdk.util;

public class PolyvErrorMessageUtils {
    public static String getDownloaderErrorMessage(int type) {
        return "下载失败(" + type + ")";
    }
}
