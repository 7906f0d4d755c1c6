// Stand-in for the UnionPay plugin's exit prompt's stay button: closes the dialog, the page stays.
package com.unionpay.mpay.views;

import android.view.View;

final class ExitDialogListener implements View.OnClickListener {
    private final UPViewBase page;

    ExitDialogListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
    }
}
