// Stand-in for the Polyv demo's screen helper.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class PolyvScreenUtils {
    /** The height of a 16:9 picture as wide as the screen. */
    public static int generateHeight16_9(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
