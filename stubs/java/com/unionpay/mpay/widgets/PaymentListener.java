// Stand-in for the UnionPay plugin's input callback: the text of a field each time it changes.
package com.unionpay.mpay.widgets;

public interface PaymentListener {
    void onMessage(String message);
}
