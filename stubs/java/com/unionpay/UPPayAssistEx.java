// Stand-in for the UnionPay SDK's UPPayAssistEx: starts the given pay Activity, which answers
// unpaid (there is no UnionPay service here).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("ex_mode", mode);
        activity.startActivityForResult(intent, 10);
    }
}
