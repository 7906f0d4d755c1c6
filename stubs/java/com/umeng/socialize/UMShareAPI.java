// Stand-in for the Umeng social SDK's UMShareAPI (third-party sign-in): an oauth completes at once (onComplete) with a plain
// stand-in identity for the platform: WeChat the unionid "standin-weixin", QQ and Sina the access token "standin-qq" / "standin-sina".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.WEIXIN ? "unionid" : "access_token", "standin-" + platform.name().toLowerCase(Locale.ROOT));
        listener.onComplete(platform, 0, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
