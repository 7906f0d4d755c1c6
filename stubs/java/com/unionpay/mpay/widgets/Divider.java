// Stand-in for the UnionPay plugin's divider line.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.View;

public class Divider extends View {
    public Divider(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }
}
