// Stand-in for the UnionPay plugin's open-rules confirm button: ends the page as its comment says.
package com.unionpay.mpay.views;

import android.view.View;

final class RulesClickListener implements View.OnClickListener {
    private final OpenRulesView view;

    RulesClickListener(OpenRulesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.finishSuccess();
    }
}
