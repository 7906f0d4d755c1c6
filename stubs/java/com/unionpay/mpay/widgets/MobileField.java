// Stand-in for the UnionPay plugin's phone field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class MobileField extends ClearableField {
    public MobileField(Context context, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
