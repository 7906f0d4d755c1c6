// Stand-in for the UnionPay plugin's PayStarter: there is no UnionPay service, so every start
// answers unpaid: the Activity returns "pay_result" = "cancel" and closes.
package com.unionpay.pluginEx;

import android.app.Activity;
import android.content.Intent;

final class PayStarter {
    static void startPay(Activity activity, String payData, String mode) {
        answerUnpaid(activity);
    }

    static void startByUri(Activity activity, String uri, String resultAction) {
        answerUnpaid(activity);
    }

    static void startPlugin(Activity activity, String payData, String mode) {
        answerUnpaid(activity);
    }

    static void startPluginWithRequest(Activity activity, String payData, int requestCode, String requestData, String mode) {
        answerUnpaid(activity);
    }

    private static void answerUnpaid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        activity.finish();
    }
}
