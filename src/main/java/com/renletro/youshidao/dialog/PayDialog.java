/*
 * Shows the pay method dialog with a price label and two choices. Pressing buy closes the dialog
 * and passes "alipay" to the listener when the Alipay button is checked, otherwise "wxpay".
 * setPrice only changes the label and can be called any time after construction.
 */
package com.renletro.youshidao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renletro.youshidao.R;

/**
 * 选择支付方式弹窗：支付宝 / 微信，确认后回调 buy_ls("alipay" | "wxpay")
 */
public class PayDialog extends Dialog {

    public interface BuyListener {
        void buy_ls(String payStyle);
    }

    private TextView price;

    public PayDialog(Context context, final BuyListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_select_pay);
        setCanceledOnTouchOutside(true);
        price = (TextView) findViewById(R.id.pay_price);
        final RadioButton alpay = (RadioButton) findViewById(R.id.alpay);
        TextView buy = (TextView) findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is gone before the listener starts any payment
                // flow.
                dismiss();
                // Any state where alpay is not checked, including no choice at all, counts as
                // WeChat Pay.
                listener.buy_ls(alpay.isChecked() ? "alipay" : "wxpay");
            }
        });
    }

    public void setPrice(String s) {
        price.setText(s);
    }
}
