// Stand-in for the Polyv VOD SDK's download failure reason.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
    private final int type;

    public PolyvDownloaderErrorReason(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
