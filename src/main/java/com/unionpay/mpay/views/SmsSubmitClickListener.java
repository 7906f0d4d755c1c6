/*
 * Submit handler for SmsPage: after the agreement and widget checks, it shows the loading dialog
 * and sends one request. That is verify when verifyFlag is "0", otherwise entrust when entrustFlag
 * is "0", otherwise payment.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class SmsSubmitClickListener
  implements View.OnClickListener
{
  final SmsPage page;

  SmsSubmitClickListener(SmsPage paramSmsPage)
  {
    this.page = paramSmsPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.page.isDialogShowing())
      return;
    this.page.dismissKeyboard(this.page.elements);
    // A missing checkbox counts as agreed.
    if ((this.page.agreeCheckBox != null) && (!this.page.agreeCheckBox.isChecked()))
    {
      this.page.showErrorMessage(LanguageStrings.current.mustAgreeText);
      return;
    }
    if (!this.page.validateWidgets(this.page.elements))
      return;
    this.page.dialog.showLoading(LanguageStrings.current.loadingText);
    // Verify is chosen when both flags are "0".
    if ((this.page.payData.verifyFlag != null) && (this.page.payData.verifyFlag.equalsIgnoreCase("0")))
    {
      this.page.startVerify();
      return;
    }
    if ((this.page.payData.entrustFlag != null) && (this.page.payData.entrustFlag.equalsIgnoreCase("0")))
    {
      this.page.startEntrust();
      return;
    }
    this.page.submitPayment();
  }
}
