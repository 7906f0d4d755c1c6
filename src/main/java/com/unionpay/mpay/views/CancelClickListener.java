/*
 * Exit-confirmation button handler for CardPayPage: closes the dialog, marks the order status as
 * "cancel", then leaves the payment flow.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final CardPayPage page;

  CancelClickListener(CardPayPage paramCardPayPage)
  {
    this.page = paramCardPayPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.dismissDialog();
    this.page.payData.orderInfo.status = "cancel";
    this.page.exitPayment();
  }
}
