// Stand-in for the UnionPay plugin's pay Activity: hands the request to the project's own
// PluginLauncher, whose PayStarter stand-in answers unpaid ("pay_result" = "cancel").
package com.unionpay.uppay;

import android.os.Bundle;

import com.unionpay.pluginEx.PluginLauncher;
import com.unionpay.uppay.model.PluginRequest;

public class PayActivity extends PayActivityEx {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginLauncher.dispatchRequest(this, new PluginRequest());
    }
}
