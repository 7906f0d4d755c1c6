// Stand-in for the UnionPay plugin's agreement link: opens the text page (9).
package com.unionpay.mpay.views;

import android.view.View;

final class AgreementTextClickListener implements View.OnClickListener {
    private final UPViewBase page;

    AgreementTextClickListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSubPage(9);
    }
}
