// Stand-in for the UnionPay plugin's confirmation page: the standard page layout, nothing more.
package com.unionpay.mpay.views;

import android.content.Context;

final class ConfirmPage extends UPViewBase {
    ConfirmPage(Context context) {
        super(context);
        setupLayout(0);
    }
}
