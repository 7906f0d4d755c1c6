// Stand-in for the UnionPay plugin's page title bar.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingView2 extends TextView {
    public LoadingView2(Context context, String title) {
        super(context);
        setText(title);
        setTextSize(20);
        setGravity(Gravity.CENTER);
    }
}
