// Stand-in for the Polyv VOD SDK's downloader: there is no Polyv service to download from, so
// start reports to the listener what the video info stand-in gives (onDownload with the size it
// reports, then onDownloadSuccess), on the main thread.
package com.easefun.polyvsdk;

import android.content.Context;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

public class PolyvDownloader {
    private final String vid;
    private final int bitrate;
    private IPolyvDownloaderProgressListener listener;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        Video.loadVideo(vid, new Video.OnVideoLoaded() {
            @Override
            public void onloaded(Video video) {
                if (listener != null) {
                    long size = video.getFileSizeMatchVideoType(bitrate);
                    listener.onDownload(size, size);
                    listener.onDownloadSuccess();
                }
            }
        });
    }
}
