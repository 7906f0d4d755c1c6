// Stand-in for the UnionPay plugin's failure alert OK button: the payment ends as "fail".
package com.unionpay.mpay.views;

import android.view.View;

final class PositiveListener implements View.OnClickListener {
    private final UPViewBase page;

    PositiveListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
        page.payData.session.payResult = "fail";
        page.exitPayment();
    }
}
