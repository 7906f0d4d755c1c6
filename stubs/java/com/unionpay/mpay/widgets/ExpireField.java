// Stand-in for the UnionPay plugin's card expiry date field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class ExpireField extends ClearableField {
    public ExpireField(Context context, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
