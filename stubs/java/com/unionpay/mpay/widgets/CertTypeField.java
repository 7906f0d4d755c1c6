// Stand-in for the UnionPay plugin's ID type field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class CertTypeField extends ClearableField {
    public CertTypeField(Context context, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
