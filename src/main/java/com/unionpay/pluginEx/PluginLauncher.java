/*
 * Routes a plugin launch to one PayStarter entry point chosen by the request's requestId, taking
 * its inputs from the launching activity's intent extras.
 */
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

  public static void dispatchRequest(Activity activity, PluginRequest request)
  {
    Bundle extras = activity.getIntent().getExtras();
    UpLogger.log("uppay", "Plugin.reqId=" + request.launchInfo.requestId);
    // An explicit ex_mode extra wins; otherwise mode is "00", or "01" when the UseTestMode extra
    // is true.
    String mode = extras.getString(modeKey);
    if (mode == null) {
      mode = "00";
      if (extras.getBoolean(testModeKey)) {
        mode = "01";
      }
    }
    switch (request.launchInfo.requestId) {
    // Unknown ids start nothing.
    default:
      return;
    case 3:
      // Id 3 also passes the request's code and data.
      PayStarter.startPluginWithRequest(activity, extras.getString(paydataKey), request.requestCode, request.requestData, mode);
      return;
    case 2:
      PayStarter.startPlugin(activity, extras.getString(paydataKey), mode);
      return;
    case 1:
    	// Id 1 starts from a URI and a result action; it is the only branch that ignores mode.
    	String scheme = extras.getString(schemeKey);
	    String resultAction = extras.getString(actionKey);
	    PayStarter.startByUri(activity, scheme, resultAction);
	    return;
    case 0:
      String payData = extras.getString(paydataKey);

      PayStarter.startPay(activity, payData, mode);
      return;
    }
  }
}
