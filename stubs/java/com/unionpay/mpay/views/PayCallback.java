// Stand-in for the UnionPay plugin's page interface (what PayActivityEx shows). The pages of the
// project's com/unionpay/mpay/views call these members on themselves, so they are given here:
// a server reply (onMessageObject) goes to the page's onResponse/handleResponse, setupLayout
// builds the standard page layout.
package com.unionpay.mpay.views;

import org.json.JSONObject;

import java.util.ArrayList;

public interface PayCallback {
    default void onMessageObject(JSONObject params) {
        onResponse(params);
        handleResponse(params);
    }

    default void onResponse(JSONObject json) {
    }

    default void handleResponse(JSONObject json) {
    }

    default void setupLayout(int mode) {
        ((UPViewBase) this).buildLayout(mode);
    }

    /** Nothing is kept: there is no bound-card store here. */
    default void rememberInputs(ArrayList inputs) {
    }
}
