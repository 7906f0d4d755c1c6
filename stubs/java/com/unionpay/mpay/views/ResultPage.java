// Stand-in for the UnionPay plugin's pay result page: the standard page layout, nothing more.
package com.unionpay.mpay.views;

import android.content.Context;

final class ResultPage extends UPViewBase {
    ResultPage(Context context) {
        super(context);
        setupLayout(0);
    }
}
