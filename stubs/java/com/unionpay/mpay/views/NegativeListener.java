// Stand-in for the UnionPay plugin's failure alert's retry button: closes the dialog, the page stays.
package com.unionpay.mpay.views;

import android.view.View;

final class NegativeListener implements View.OnClickListener {
    private final UPViewBase page;

    NegativeListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
    }
}
