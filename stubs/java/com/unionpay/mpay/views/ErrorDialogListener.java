// Stand-in for the UnionPay plugin's error dialog button: closes it; a fatal error ends the payment.
package com.unionpay.mpay.views;

import android.view.View;

final class ErrorDialogListener implements View.OnClickListener {
    private final UPViewBase page;
    private final boolean fatal;

    ErrorDialogListener(UPViewBase page, boolean fatal) {
        this.page = page;
        this.fatal = fatal;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
        if (fatal) {
            page.exitPayment();
        }
    }
}
