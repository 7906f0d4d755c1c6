// Stand-in for the UnionPay plugin's engine callback: code 0 with the server's JSON, or an error code.
package com.unionpay.mpay.utils;

public interface ResponseListener {
    void onResponse(int code, String response);
}
