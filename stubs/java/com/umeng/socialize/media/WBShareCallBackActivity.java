// Stand-in for the Umeng social SDK's Weibo share callback Activity: a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
