// Stand-in for the UnionPay plugin's engine (its link to the UnionPay servers): there is no
// UnionPay service here, so every request answers the listener, on the main thread, with error
// code 4 (network failure) and nothing is ever paid.
package com.unionpay.mpay.utils;

import android.os.Handler;
import android.os.Looper;

public class UPPayEngine {
    private static final int ERROR_NETWORK = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResponseListener listener;

    public String getPinKey() {
        return "";
    }

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void requestRulesByPan(String payType, String pan) {
        fail();
    }

    public void requestRulesByBindId(String payType, String bindId) {
        fail();
    }

    public void requestRules(String request) {
        fail();
    }

    public void deleteCard(String bindId) {
        fail();
    }

    public void requestSms(String request, String values) {
        fail();
    }

    public void sendSms(String sessionKey, String values) {
        fail();
    }

    public void requestVerify(String values) {
        fail();
    }

    public void requestEntrust(String values) {
        fail();
    }

    public void submitPay(String type, String data, String remember, String values) {
        fail();
    }

    public void submitPay(String values) {
        fail();
    }

    public void queryStatus(String queryNumber, String type) {
        fail();
    }

    public void submitOpenRequest(String values) {
        fail();
    }

    public void queryOpenStatus(String queryNumber, String type) {
        fail();
    }

    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResponse(ERROR_NETWORK, null);
                }
            }
        });
    }
}
