// Stand-in for the UnionPay plugin's read-only row: "label value".
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

public class TextRow extends FormElement {
    public TextRow(Context context, JSONObject config) {
        super(context, config);
        TextView text = new TextView(context);
        text.setText(getLabel() + " " + getValue());
        addView(text);
    }

    public TextRow(Context context, int width, JSONObject config) {
        this(context, config);
    }
}
