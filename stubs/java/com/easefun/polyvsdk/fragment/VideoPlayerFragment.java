// Stand-in for the Polyv demo's video player fragment (a renderer, not rebuilt): it shows an empty
// black area and decodes nothing, but keeps the section it is given and, when playback stops (another
// section, the screen left), reports the seconds played since, by the clock, through addRecode.
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.listener.MyVideoViewListener;

public class VideoPlayerFragment extends Fragment {
    private MyVideoViewListener.OnFullScreenListener onFullScreenListener;
    private int playTime;
    private String playingSection;
    private long playStarted;

    public static VideoPlayerFragment getInstance(Context context) {
        return new VideoPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void setOnFullScreenListener(MyVideoViewListener.OnFullScreenListener listener) {
        onFullScreenListener = listener;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void play(boolean isBuy, boolean isFree, String sectionId, String vid, int bitrate,
                     boolean canPlayAll, boolean startNow) {
        playingSection = sectionId;
        playStarted = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playingSection != null && onFullScreenListener != null) {
            onFullScreenListener.addRecode(playingSection, (SystemClock.elapsedRealtime() - playStarted) / 1000);
        }
        playingSection = null;
    }

    public boolean onKeyBack() {
        return false;
    }
}
