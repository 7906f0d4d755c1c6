// Stand-in for the UnionPay plugin's card help link: opens the text page (9).
package com.unionpay.mpay.views;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    private final UPViewBase page;

    LinkClickListener(UPViewBase page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSubPage(9);
    }
}
