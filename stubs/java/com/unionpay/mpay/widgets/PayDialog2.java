// Stand-in for the UnionPay plugin's dialog: a loading message, or an alert with one or two buttons.
// A button without a listener closes the dialog.
package com.unionpay.mpay.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDialog2 extends Dialog {
    private final TextView message;
    private final Button positive;
    private final Button negative;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public PayDialog2(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        positive = new Button(context);
        negative = new Button(context);
        root.addView(message);
        root.addView(positive);
        root.addView(negative);
        setContentView(root);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(positiveListener, v);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(negativeListener, v);
            }
        });
    }

    private void click(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    public void setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    public void setButtonListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        setListeners(positiveListener, negativeListener);
    }

    public void showLoading(String text) {
        show(null, text, null, null);
    }

    public void dismissLoading() {
        dismiss();
    }

    public void showMessage(String title, String text, String okText) {
        show(title, text, okText, null);
    }

    public void showAlert(String title, String text, String positiveText) {
        show(title, text, positiveText, null);
    }

    public void showAlert(String title, String text, String positiveText, String negativeText) {
        show(title, text, positiveText, negativeText);
    }

    private void show(String title, String text, String positiveText, String negativeText) {
        setTitle(title);
        message.setText(text);
        positive.setText(positiveText);
        positive.setVisibility(positiveText == null ? View.GONE : View.VISIBLE);
        negative.setText(negativeText);
        negative.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
        setCancelable(positiveText != null);
        show();
    }
}
