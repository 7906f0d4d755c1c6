// Stand-in for the UnionPay plugin's failure alert's button: closes the dialog, the page stays.
package com.unionpay.mpay.views;

import android.view.View;

final class FailAlertListener implements View.OnClickListener {
    private final UPViewBase page;

    FailAlertListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
    }
}
