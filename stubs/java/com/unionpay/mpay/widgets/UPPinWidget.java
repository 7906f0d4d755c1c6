// Stand-in for the UnionPay plugin's PIN pad widget: a plain numeric password field (no secure keyboard).
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class UPPinWidget extends ClearableField {
    public UPPinWidget(Context context, String pinKey, int width, JSONObject config) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public boolean isKeyboardShown() {
        return false;
    }

    public void hideKeyboard() {
    }

    public void release() {
        clear();
    }
}
