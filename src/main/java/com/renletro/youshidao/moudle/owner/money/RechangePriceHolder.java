/*
 * Groups the amount text, expandable container, edit field and info text views of one recharge
 * price row.
 */
package com.renletro.youshidao.moudle.owner.money;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RechangePriceHolder {
	TextView     money;
	LinearLayout ymore;
	EditText     more_money;
	TextView     info;
}
