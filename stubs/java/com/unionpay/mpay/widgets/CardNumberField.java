// Stand-in for the UnionPay plugin's card number field.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public class CardNumberField extends ClearableField {
    public CardNumberField(Context context) {
        this(context, 0, null, true);
    }

    public CardNumberField(Context context, int width, JSONObject config, boolean editable) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setEnabled(editable);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setInputListener(PaymentListener listener) {
        setListener(listener);
    }

    public void setCardNumber(String number) {
        input.setText(number);
    }

    public void setCardInfo(String info) {
        label.setText(getLabel() + " " + info);
    }
}
