// Stand-in for the UnionPay plugin's text field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class TextField extends ClearableField {
    public TextField(Context context, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
