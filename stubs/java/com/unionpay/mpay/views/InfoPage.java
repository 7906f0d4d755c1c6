// Stand-in for the UnionPay plugin's entrust-rules info page: the standard page layout, nothing more.
package com.unionpay.mpay.views;

import android.content.Context;

final class InfoPage extends UPViewBase {
    InfoPage(Context context) {
        super(context);
        setupLayout(0);
    }
}
