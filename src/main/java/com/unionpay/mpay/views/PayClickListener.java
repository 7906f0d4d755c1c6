/*
 * Confirm-button handler for CardPayPage that asks the engine for payment rules, either by the
 * typed card number or by the selected bound card's id; CardPayPage.onResponse handles the reply.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class PayClickListener
  implements View.OnClickListener
{
  final CardPayPage page;

  PayClickListener(CardPayPage paramCardPayPage)
  {
    this.page = paramCardPayPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Taps are ignored while a dialog, such as the loading one, is open.
    if (this.page.isDialogShowing())
      return;
    if (this.page.mode == 0)
    {
      // Step 2 routes the engine's reply to the rules branch of onResponse.
      this.page.step = 2;
      if ((this.page.isInputEnabled()) && (this.page.pinWidget != null))
      {
        if (this.page.pinWidget.isValid())
        {
          this.page.payData.payType = "0";
          this.page.dialog.showLoading(LanguageStrings.current.loadingText);
          this.page.payData.pin = this.page.pinWidget.getValue();
          this.page.ready = false;
          this.page.engine.requestRulesByPan(this.page.payData.payType, this.page.pinWidget.getValue());
          return;
        }
        // For an invalid card number, the format message is shown with the field's label and
        // nothing is sent.
        this.page.showErrorMessage(String.format(LanguageStrings.current.invalidFormat, this.page.pinWidget.getLabel()));
        return;
      }
      // List mode uses payType "1" and the selected card's bind id.
      this.page.payData.payType = "1";
      this.page.dialog.showLoading(LanguageStrings.current.loadingText);
      this.page.ready = false;
      this.page.engine.requestRulesByBindId(this.page.payData.payType, this.page.getSelectedBindId());
      return;
    }
    if (this.page.mode != 1)
    {
      int i = this.page.mode;
    }
  }
}
