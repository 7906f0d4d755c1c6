// Stand-in for the UnionPay plugin's expand/collapse arrow under the order details.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ExpandToggle extends TextView {
    public ExpandToggle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setCollapsed(true);
    }

    public void setCollapsed(boolean collapsed) {
        setText(collapsed ? "▼" : "▲");
    }
}
