// Stand-in for the UnionPay plugin's SMS code field: its button asks the form (PayFormListener)
// for a code; startCountdown blocks the button for 60 s.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

public class SmsElement extends ClearableField {
    private final Button sendButton;

    public SmsElement(Context context, int width, JSONObject config, final PayFormListener formListener) {
        super(context, width, config);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendButton = new Button(context);
        sendButton.setText("获取验证码");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formListener.onElementChanged(SmsElement.this);
                formListener.onElementClicked(SmsElement.this);
            }
        });
        addView(sendButton);
    }

    public void startCountdown() {
        sendButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                sendButton.setText("获取验证码");
                sendButton.setEnabled(true);
            }
        }.start();
    }
}
