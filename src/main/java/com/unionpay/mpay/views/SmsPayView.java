/*
 * Renders the SMS payment form built from payData.smsFormRows and drives the payment through a
 * state kept in payState, which ConfirmClickListener also writes. Tapping the SMS element
 * validates pan and mobile and requests a code (101). Confirming submits the form (102), and the
 * reply's query number starts status polling (103), limited by retryCount. A status of 00 requests
 * the rules (104), and that reply opens sub-page 6. onResponse handles each server reply according
 * to the current payState, while the widgets list is shared by validation, keyboard handling and
 * value joining.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LocalizedStrings;
import com.unionpay.mpay.utils.JsonUtil;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.widgets.ClearableField;
import com.unionpay.mpay.widgets.FormElement;
import com.unionpay.mpay.widgets.LoadingView2;
import com.unionpay.mpay.widgets.PayFormListener;
import com.unionpay.mpay.widgets.SmsElement;
import com.unionpay.uppay.PayData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmsPayView extends UPViewBase implements PayFormListener {
	/**
	 * Remaining status polls: reset to 20 when a query number arrives and reduced by one on each
	 * requestQuery.
	 */
	private int retryCount = 20;
	ArrayList widgets = null;
	/**
	 * Current step of the payment flow. onResponse uses it to decide how to read the next reply,
	 * and it is set back to 100 when a step finishes.
	 */
	int payState = 100;
	private String queryNumber = "";
	CheckBox agreeBox = null;
	private TextView payButton = null;
	private JSONArray rows = null;
	private View.OnClickListener payClick = new ConfirmClickListener(this);
	private View.OnClickListener agreementClick = new AgreementTextClickListener(this);

	public SmsPayView(Context ctx) {
		super(ctx);
		this.pageMode = 2;
		this.widgets = new ArrayList(1);
		this.rows = payData.smsFormRows;
		setBackgroundColor(-66566);
		buildLayout(1);
	}

	/**
	 * Returns null when there are no rows, so callers add nothing. Each row becomes a widget added
	 * to both the layout and widgets; a row that throws JSONException or yields a null widget is
	 * skipped. Only the last row gets a bottom margin. The agreement box starts checked, and the
	 * pay button starts disabled until onMessage enables it.
	 */
	private ViewGroup buildForm(Context ctx, JSONArray rows) {
		if ((rows == null) || (rows.length() <= 0))
			return null;

		LinearLayout rl = new LinearLayout(ctx);
		rl.setOrientation(1);
		int gap = GlobalConfig.itemSpacing;

		FormElement w = null;
		LinearLayout.LayoutParams lp = null;
		for (int i = 0; i < rows.length(); i++) {
			try {
				w = createWidget(rows.getJSONObject(i), this, false);
				lp = new LinearLayout.LayoutParams(-1, -2);

				lp.topMargin = gap;
				if (i == rows.length() - 1) {
					lp.bottomMargin = gap;
				}
			} catch (JSONException e) {
				w = null;
				e.printStackTrace();
				Logger.debug("uppay", "");
			}

			if (w == null) {
				continue;
			}
			rl.addView(w, lp);
			this.widgets.add(w);
		}

		lp = new LinearLayout.LayoutParams(-1, -2);
		lp.topMargin = gap;

		LinearLayout agrmLayout = new LinearLayout(this.context);
		agrmLayout.setOrientation(0);

		this.agreeBox = new CheckBox(this.context);
		this.agreeBox.setChecked(true);
		this.agreeBox.setText(LocalizedStrings.current.agreeCheckbox);
		agreeBox.setButtonDrawable(resources.getDrawable(2004, -1, GlobalConfig.checkBoxSize));
		agreeBox.setTextSize(15.0F);
		LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(-2, -2);
		agrmLayout.addView(this.agreeBox, boxLp);

		TextView agrmTextView = new TextView(this.context);
		agrmTextView.setText(Html.fromHtml(LocalizedStrings.current.agreementLink));
		agrmTextView.setTypeface(Typeface.MONOSPACE, 2);
		agrmTextView.setTextSize(16.0F);
		agrmTextView.setTextColor(-16758391);

		// Taps on the agreement text get their own listener, separate from the checkbox.
		agrmTextView.setOnClickListener(this.agreementClick);
		agrmLayout.addView(agrmTextView, new LinearLayout.LayoutParams(-2, -2));

		rl.addView(agrmLayout, lp);

		this.payButton = new TextView(this.context);
		this.payButton.setText(LocalizedStrings.current.confirmPay);
		this.payButton.setTextSize(22.0F);

		this.payButton.setTextColor(-1);
		this.payButton.setGravity(17);
		this.payButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);

		int buttonHeight = GlobalConfig.buttonHeight;
		Drawable drawable = resources.getDrawable(2009);
		this.payButton.setBackgroundDrawable(drawable);
		this.payButton.setOnClickListener(this.payClick);

		this.payButton.setEnabled(false);
		lp = new LinearLayout.LayoutParams(-1, buttonHeight);
		lp.topMargin = GlobalConfig.itemSpacing;
		rl.addView(this.payButton, lp);
		return rl;
	}

	// Polls the payment status once and uses up one retry.
	private void requestQuery(String queryNumber, String phone) {
		// Sets 103 first so the reply to this query is read as a status result. Example: after the
		// first query retryCount is 19, and after the twentieth it is 0.
		this.payState = 103;
		Logger.debug("uppay", "" + this.retryCount);
		int wait_time = 3;

		Logger.debug("uppay", "wait time=" + wait_time);
		this.engine.queryStatus(queryNumber, phone);
		this.retryCount -= 1;
	}

	final void onPaySuccess() {
		// Asks for the rules with payData.rulesRequest; state 104 makes onResponse read the
		// reply's rules array.
		this.engine.requestRules(this.payData.rulesRequest);
		this.payState = 104;
	}

	@Override
	protected final void onContentReady() {
		LinearLayout container = new LinearLayout(this.context);
		container.setOrientation(1);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
		int gap = GlobalConfig.padding;
		contentParams.setMargins(gap, 0, gap, gap);
		container.setLayoutParams(contentParams);
		this.scrollContent.addView(container);

		// When there are no rows the form is null and the container stays empty.
		ViewGroup form = buildForm(this.context, this.rows);
		if (form != null)
			container.addView(form);
	}

	@Override
	public final void onElementClicked(FormElement element) {
		dismissKeyboard(this.widgets);
		// Only a tap on the SMS element, while no dialog is showing, requests a code; the keyboard
		// is dismissed first in every case.
		if ((!(element instanceof SmsElement)) || (isDialogShowing())) {
			return;
		}
		FormElement smsW = findWidgetByName(this.widgets, "mobile");
		FormElement panW = findWidgetByName(this.widgets, "pan");

		String gnl = "";
		String digest = "";

		// pan and mobile are each checked for input and then for validity. The first failure shows
		// a message naming that field's label and stops.
		if (panW != null) {
			if (!panW.hasInput()) {
				showErrorMessage(String.format(LocalizedStrings.current.emptyFieldFormat, new Object[] { panW.getLabel() }));

				return;
			}
			if (!panW.isValid()) {
				showErrorMessage(String.format(LocalizedStrings.current.invalidFieldFormat, new Object[] { panW.getLabel() }));

				return;
			}
			digest = digest + panW.getValue();
		}
		if (smsW != null) {
			if (!smsW.hasInput()) {
				showErrorMessage(String.format(LocalizedStrings.current.emptyFieldFormat, new Object[] { smsW.getLabel() }));

				return;
			}
			if (!smsW.isValid()) {
				showErrorMessage(String.format(LocalizedStrings.current.invalidFieldFormat, new Object[] { smsW.getLabel() }));

				return;
			}

			// A comma followed by gnl separates the two values, and it is added only when pan
			// contributed one. With no pan field the digest is just the mobile value.
			digest = digest + (digest.length() == 0 ? "" : new StringBuilder().append(",").append(gnl).toString());

			digest = digest + smsW.getValue();
		}

		// ready is cleared and state 101 is set before the request, so the reply starts the SMS
		// countdown.
		this.ready = false;
		this.payState = 101;
		this.dialog.showLoading(LocalizedStrings.current.processing);
		Logger.info("uppay", "sms code requested");

		this.engine.requestSms(this.payData.smsRequest, digest);
	}

	@Override
	public final void onMessage(String msg) {
		// A null or empty message leaves the button disabled without checking the fields.
		boolean enable = false;
		if ((msg != null) && (msg.length() != 0)) {
			// The button is enabled only when every clearable field has input.
			enable = true;
			for (Object widget : this.widgets) {
				if ((widget instanceof ClearableField) && (!((ClearableField) widget).hasInput())) {
					enable = false;
					break;
				}
			}
		}

		this.payButton.setEnabled(enable);
	}

	@Override
	public final void onResponse(JSONObject json) {
		FormElement sms;
		PositiveListener posListener;
		NegativeListener negListener;
		switch (this.payState) {
		case 101:
			// Reply to the SMS request: starts the countdown on the widget named sms if there is
			// one, closes the dialog and resets payState to 100.
			sms = findWidgetByName(this.widgets, "sms");
			if (sms != null)
				((SmsElement) sms).startCountdown();
			this.dialog.dismiss();
			this.payState = 100;
			break;
		case 102:

			// Reply to the submission: a non-empty qn restarts the retry budget at 20 and begins
			// polling, while a missing one shows error code 2.
			this.queryNumber = JsonUtil.getString(json, "qn");
			if ((this.queryNumber != null) && (this.queryNumber.length() > 0)) {
				this.retryCount = 20;
				requestQuery(this.queryNumber, "03");
			} else {
				showErrorForCode(2);
			}
			break;
		case 103:

			String statusCode = JsonUtil.getString(json, "status");
			String content = JsonUtil.getString(json, "fail_msg");
			// Status 01 with retries left polls again and keeps state 103; every other outcome
			// resets payState to 100.
			if ((this.retryCount > 0) && (statusCode.equalsIgnoreCase("01"))) {
				requestQuery(this.queryNumber, "03");
				return;
			}
			this.payState = 100;
			// Status 00 leads to the rules request. Status 03 shows an alert with fail_msg, with a
			// negative button only when payData.canRetry is set. Any other status shows error code
			// 20 only once retryCount has reached 0.
			if (statusCode.equalsIgnoreCase("00")) {
				onPaySuccess();
			} else {
				dismissDialog();
				if (statusCode.equalsIgnoreCase("03")) {
					posListener = new PositiveListener(this);
					negListener = new NegativeListener(this);

					if (this.payData.canRetry) {
						this.dialog.setListeners(posListener, negListener);
						this.dialog.showAlert(LocalizedStrings.current.alertTitle, content, LocalizedStrings.current.alertPositive, LocalizedStrings.current.alertNegative);
					} else {
						this.dialog.setListeners(posListener, null);
						this.dialog.showAlert(LocalizedStrings.current.alertTitle, content, LocalizedStrings.current.alertPositive);
					}
				} else if (this.retryCount <= 0)
					showErrorForCode(20);
			}
			break;
		case 104:
			dismissDialog();
			// Reply to the rules request: the rules array is kept in payData, and a missing or
			// empty one shows error code 2 instead of opening sub-page 6.
			this.payData.rules = JsonUtil.getArray(json, "rules");
			if ((this.payData.rules == null) || (this.payData.rules.length() <= 0))
				showErrorForCode(2);
			else {
				openSubPage(6);
			}
		}
	}

	@Override
	protected final void onSetupExtra() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		LoadingView2 pbv = new LoadingView2(getContext(), LocalizedStrings.current.smsPayTitle);
		lp.addRule(13, -1);
		this.topLayout.addView(pbv, lp);
	}

	@Override
	public final void onBack() {
		// When dismissKeyboard reports that it handled the press, back stops there; otherwise
		// goBack leaves the page.
		boolean isHandled = dismissKeyboard(this.widgets);
		if (isHandled) {
			return;
		}
		PayData data = this.payData;
		goBack();
	}

	@Override
	protected final void buildScrollArea() {
		// After the base setup, clears the scroll content and fills it with a form rebuilt from
		// the rows.
		super.buildScrollArea();
		this.scrollContent.removeAllViews();
		ViewGroup vp = buildForm(this.context, this.rows);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		if (vp != null)
			this.scrollContent.addView(vp, lp);
	}
}
