// Stand-in for the Polyv demo player's listeners (as customised by the app).
package com.easefun.polyvsdk.listener;

public class MyVideoViewListener {
    public interface OnFullScreenListener {
        void onFullScreenListener(boolean yes);

        void addRecode(String sid, long time);
    }
}
