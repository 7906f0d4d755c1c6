// Stand-in for the UnionPay plugin's ID number field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class CertIdField extends ClearableField {
    public CertIdField(Context context, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
