// Stand-in for the UnionPay plugin's host Activity: holds the objects the pages share (engine,
// PayData under the null key, dialog) and shows the pages one over another.
package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.views.PayCallback;
import com.unionpay.mpay.widgets.PayDialog2;

import java.util.ArrayList;
import java.util.HashMap;

public class PayActivityEx extends Activity {
    private final HashMap<String, Object> shared = new HashMap<>();
    private final ArrayList<View> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared.put(UPPayEngine.class.toString(), new UPPayEngine());
        shared.put(null, new PayData());
        shared.put(PayDialog2.class.toString(), new PayDialog2(this));
    }

    public Object getSharedObject(String key) {
        return shared.get(key);
    }

    public void showView(PayCallback page) {
        pages.add((View) page);
        setContentView((View) page);
    }

    public void goBack() {
        if (!pages.isEmpty()) {
            pages.remove(pages.size() - 1);
        }
        if (pages.isEmpty()) {
            finish();
        } else {
            setContentView(pages.get(pages.size() - 1));
        }
    }
}
