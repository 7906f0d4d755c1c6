package com.unionpay.pluginEx;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.uppay.model.PluginRequest;
import com.unionpay.uppay.util.UpLogger;

public final class PluginLauncher
{
  private static String schemeKey = "uppayuri";
  private static String testModeKey = "UseTestMode";
  private static String paydataKey = "paydata";
  private static String actionKey = "resultIntentAction";
  private static String modeKey = "ex_mode";

  /**
   * The mode comes from "ex_mode". If that is absent, it is "00", or "01" when UseTestMode is
   * true. An explicit ex_mode always wins over UseTestMode.
   */
  public static void dispatchRequest(Activity paramActivity, PluginRequest paramPluginRequest)
  {
    Bundle localBundle = paramActivity.getIntent().getExtras();
    UpLogger.log("uppay", "Plugin.reqId=" + paramPluginRequest.launchInfo.requestId);
    String str1 = localBundle.getString(modeKey);
    if (str1 == null) {
      str1 = "00";
      if (localBundle.getBoolean(testModeKey)) {
        str1 = "01";
      }
    }
    // requestId picks the start path. 0 starts a payment, 1 starts from a URI with a result
    // action, 2 starts the plugin, and 3 also passes the request code and data. Any other id does
    // nothing.
    switch (paramPluginRequest.launchInfo.requestId) {
    default:
      return;
    case 3:
      String str2 = localBundle.getString(paydataKey);
      int i1 = paramPluginRequest.requestCode;
      String str3 = paramPluginRequest.requestData;
      String str4 = str2;
      String str5 = str1;
      PayStarter.startPluginWithRequest(paramActivity, str4, i1, str3, str5);
      return;
    case 2:
      String str6 = localBundle.getString(paydataKey);
      PayStarter.startPlugin(paramActivity, str6, str1);
      return;
    case 1:
    	String scheme = localBundle.getString(schemeKey);
	    String resultAction = localBundle.getString(actionKey);
	    PayStarter.startByUri(paramActivity, scheme, resultAction);
	    return;
    case 0:
      String payData = localBundle.getString(paydataKey);
      String payMode = str1;

      PayStarter.startPay(paramActivity, payData, payMode);
      return;
    }
  }
}
