// Stand-in for the UnionPay plugin's form widget base: a row built from its JSON config
// ("name", "label", "value", "placeholder", "regexp").
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.mpay.utils.JsonUtil;

import org.json.JSONObject;

public abstract class FormElement extends LinearLayout {
    protected final JSONObject config;

    protected FormElement(Context context, JSONObject config) {
        super(context);
        this.config = config;
        setOrientation(VERTICAL);
    }

    public String getName() {
        return JsonUtil.getString(config, "name");
    }

    public String getLabel() {
        return JsonUtil.getString(config, "label");
    }

    public String getValue() {
        return JsonUtil.getString(config, "value");
    }

    public String getSubmitValue() {
        return getValue();
    }

    public boolean isFilled() {
        return getValue().length() > 0;
    }

    public boolean hasInput() {
        return isFilled();
    }

    public boolean isValid() {
        String regexp = JsonUtil.getString(config, "regexp");
        return regexp.length() == 0 || getValue().matches(regexp);
    }
}
