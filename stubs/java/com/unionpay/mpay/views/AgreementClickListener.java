// Stand-in for the UnionPay plugin's agreement link: opens the text page (9).
package com.unionpay.mpay.views;

import android.view.View;

final class AgreementClickListener implements View.OnClickListener {
    private final UPViewBase page;

    AgreementClickListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSubPage(9);
    }
}
