// Stand-in for the UnionPay plugin's help/agreement text page: the standard page layout, nothing more.
package com.unionpay.mpay.views;

import android.content.Context;

final class TextPage extends UPViewBase {
    TextPage(Context context) {
        super(context);
        setupLayout(0);
    }
}
