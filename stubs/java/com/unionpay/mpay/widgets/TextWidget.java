// Stand-in for the UnionPay plugin's text input widget: a label over an EditText; the value is what is typed.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.mpay.utils.JsonUtil;

import org.json.JSONObject;

public abstract class TextWidget extends FormElement {
    protected final TextView label;
    protected final EditText input;

    protected TextWidget(Context context, JSONObject config) {
        super(context, config);
        label = new TextView(context);
        label.setText(getLabel());
        addView(label);
        input = new EditText(context);
        input.setHint(JsonUtil.getString(config, "placeholder"));
        addView(input);
    }

    public String getInputText() {
        return input.getText().toString();
    }

    @Override
    public String getValue() {
        return getInputText();
    }
}
