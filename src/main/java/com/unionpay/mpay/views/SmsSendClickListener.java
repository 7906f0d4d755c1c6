/*
 * Handles the submit button of ProfileFormView: unless a dialog is showing, it validates the
 * widgets and the agreement box, then sends the joined form values as an open request. It then
 * sets state 102, so the reply reaches the token branch of handleResponse.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.Language;

final class SmsSendClickListener
  implements View.OnClickListener
{
  final ProfileFormView form;

  SmsSendClickListener(ProfileFormView paramProfileFormView)
  {
    this.form = paramProfileFormView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.form.isDialogShowing()) {
      return;
    }
    this.form.dismissKeyboard(this.form.elements);
    if (!this.form.validateWidgets(this.form.elements)) return;

    if ((this.form.agreeCheckBox != null) && (!this.form.agreeCheckBox.isChecked())) {
      this.form.showErrorMessage(Language.current.agreementRequiredText);
      return;
    }
    this.form.dialog.showLoading(Language.current.loadingText);
    this.form.engine.submitOpenRequest(ProfileFormView.joinValues(this.form.elements));
    ProfileFormView.clearSensitiveInfo(this.form.elements);
    // Set after the request is issued; handleResponse reads it when the reply arrives.
    this.form.state = 102;
  }
}
