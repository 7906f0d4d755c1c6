// Stand-in for the UnionPay plugin's hidden form value.
package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

public class HiddenField extends FormElement {
    public HiddenField(Context context, JSONObject config) {
        super(context, config);
        setVisibility(GONE);
    }
}
