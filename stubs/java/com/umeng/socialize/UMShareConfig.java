// Stand-in for the Umeng social SDK's UMShareConfig: holds nothing.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isOpenShareEditActivity(boolean open) {
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        return this;
    }
}
