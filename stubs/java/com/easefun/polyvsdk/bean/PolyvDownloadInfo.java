// Stand-in for the Polyv demo's download-list entry.
package com.easefun.polyvsdk.bean;

public class PolyvDownloadInfo {
    private final String vid;
    private final String duration;
    private final long filesize;
    private final int bitrate;
    private final String title;
    private long percent;
    private long total;

    public PolyvDownloadInfo(String vid, String duration, long filesize, int bitrate, String title) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getTitle() {
        return title;
    }

    public long getPercent() {
        return percent;
    }

    public long getTotal() {
        return total;
    }

    public void setProgress(long percent, long total) {
        this.percent = percent;
        this.total = total;
    }

    @Override
    public String toString() {
        return "PolyvDownloadInfo{vid='" + vid + "', duration='" + duration + "', filesize=" + filesize
                + ", bitrate=" + bitrate + ", title='" + title + "', percent=" + percent + ", total=" + total + "}";
    }
}
