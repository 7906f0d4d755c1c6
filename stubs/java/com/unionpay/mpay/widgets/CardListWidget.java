// Stand-in for the UnionPay plugin's bound card list (there are no bound cards here, so it is empty).
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;

public class CardListWidget extends LinearLayout {
    public CardListWidget(Context context, boolean hasCards, CardInputListener listener) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void refresh() {
    }
}
