// Stand-in for the Polyv VOD SDK's downloader: there is no Polyv service, so a download never progresses.
package com.easefun.polyvsdk;

import android.content.Context;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

public class PolyvDownloader {
    private IPolyvDownloaderProgressListener listener;

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
    }
}
