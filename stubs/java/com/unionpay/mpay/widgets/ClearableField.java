// Stand-in for the UnionPay plugin's clearable input: tells its listener (onMessage) each change of the text.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONObject;

public abstract class ClearableField extends TextWidget {
    private PaymentListener listener;

    protected ClearableField(Context context, int width, JSONObject config) {
        super(context, config);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onMessage(s.toString());
                }
            }
        });
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    public void clear() {
        input.setText("");
    }
}
