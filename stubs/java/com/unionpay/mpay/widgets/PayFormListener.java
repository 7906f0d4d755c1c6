// Stand-in for the UnionPay plugin's form callback (an element such as the SMS button was used);
// the pages implement one name or the other, so both have empty defaults.
package com.unionpay.mpay.widgets;

public interface PayFormListener {
    default void onElementChanged(FormElement element) {
    }

    default void onElementClicked(FormElement element) {
    }
}
