// Stand-in for the Polyv VOD SDK's video info: there is no Polyv service, so every video reports
// three definitions, an unknown duration and size 0. The callback runs on the main thread.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

public class Video {
    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    private final String vid;

    private Video(String vid) {
        this.vid = vid;
    }

    public static void loadVideo(final String vid, final OnVideoLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onloaded(new Video(vid));
            }
        });
    }

    public int getDfNum() {
        return 3;
    }

    public String getDuration() {
        return "00:00:00";
    }

    public long getFileSizeMatchVideoType(int bitrate) {
        return 0;
    }
}
