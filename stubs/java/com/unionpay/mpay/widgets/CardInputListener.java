// Stand-in for the UnionPay plugin's card list callback.
package com.unionpay.mpay.widgets;

public interface CardInputListener {
    void deleteItem(String bindId, int index);

    void getOrderValue(int mode);
}
