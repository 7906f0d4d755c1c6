// Stand-in for the UnionPay plugin's PIN entry page: the standard page layout, nothing more.
package com.unionpay.mpay.views;

import android.content.Context;

final class PinPage extends UPViewBase {
    PinPage(Context context) {
        super(context);
        setupLayout(0);
    }
}
