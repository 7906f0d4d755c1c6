/*
 * Handles a tap on the SMS payment confirm button. Unless a dialog is showing, it validates the
 * form and the agreement box, then submits the joined field values and moves the owner to payState
 * 102.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LocalizedStrings;

final class ConfirmClickListener implements View.OnClickListener {
	final SmsPayView owner;

	ConfirmClickListener(SmsPayView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.isDialogShowing()) {
			return;
		}
		this.owner.dismissKeyboard(this.owner.widgets);
		if (!this.owner.validateWidgets(this.owner.widgets))
			return;
		if ((this.owner.agreeBox != null) && (!this.owner.agreeBox.isChecked())) {
			this.owner.showErrorMessage(LocalizedStrings.current.agreementRequired);
			return;
		}
		this.owner.dialog.showLoading(LocalizedStrings.current.processing);
		this.owner.engine.submitPay(SmsPayView.joinValues(this.owner.widgets));
		// Marks the submission so that the owner's onResponse reads the query number from the next
		// reply.
		this.owner.payState = 102;
		SmsPayView.clearSensitiveInfo(this.owner.widgets);
	}
}
