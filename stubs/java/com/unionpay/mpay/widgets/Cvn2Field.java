// Stand-in for the UnionPay plugin's card CVN2 field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class Cvn2Field extends ClearableField {
    public Cvn2Field(Context context, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
