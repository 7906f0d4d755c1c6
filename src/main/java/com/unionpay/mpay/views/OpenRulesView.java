/*
 * Shows a page inside the inherited scroll area with a header, the open-rules message from payData
 * and a confirm button. The constructor builds in a fixed order: it assigns topLayout, then calls
 * onSetupExtra, which adds to topLayout and so must come after it, then builds the scroll area,
 * then the content. A server response stores its open_rules array and then either opens sub-page
 * 10 or shows error code 2. Going back records success and exits the payment.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LocalizedStrings;
import com.unionpay.mpay.utils.JsonUtil;
import com.unionpay.mpay.widgets.LoadingView2;

import org.json.JSONObject;

public final class OpenRulesView extends UPViewBase {
	private TextView confirmButton = null;
	/**
	 * Tap handler for the confirm button, created with a reference to this view.
	 */
	private View.OnClickListener clickListener = new RulesClickListener(this);

	public OpenRulesView(Context ctx) {
		super(ctx);
		this.pageMode = 11;
		this.topLayout = addTopContainer();
		onSetupExtra();
		super.buildScrollArea();
		onContentReady();
	}

	/**
	 * Marks the shared payment result as successful before leaving the payment flow; the back key
	 * also ends up here.
	 */
	final void finishSuccess() {
		this.payData.result.status = "success";
		exitPayment();
	}

	@Override
	protected final void onContentReady() {
		int sideMargin = GlobalConfig.padding;
		LinearLayout headerContainer = new LinearLayout(this.context);
		headerContainer.setBackgroundColor(-1114114);
		headerContainer.setOrientation(1);
		headerContainer.setPadding(0, sideMargin, 0, sideMargin);
		// Gives the header an id so the content container can be placed under it through addRule.
		headerContainer.setId(headerContainer.hashCode());

		TextView headerText = new TextView(this.context);
		headerText.setText(LocalizedStrings.current.openRulesHeader);
		headerText.setTextSize(22.0F);
		headerText.setTextColor(-15365480);
		headerText.setGravity(1);
		headerText.getPaint().setFakeBoldText(true);
		headerContainer.addView(headerText);

		LinearLayout divider = new LinearLayout(this.context);
		divider.setOrientation(0);

		divider.setBackgroundColor(-6958338);
		RelativeLayout.LayoutParams lLp = new RelativeLayout.LayoutParams(-1, 2);
		lLp.addRule(14, -1);

		// Uses the same padding above and below the divider.
		lLp.topMargin = (lLp.bottomMargin = GlobalConfig.padding);

		headerContainer.addView(divider, lLp);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);

		containerParams.addRule(10, -1);

		this.scrollContent.addView(headerContainer, containerParams);

		LinearLayout contentContainer = new LinearLayout(this.context);
		contentContainer.setPadding(sideMargin, sideMargin, sideMargin, sideMargin);
		contentContainer.setOrientation(1);
		contentContainer.setId(contentContainer.hashCode());

		containerParams = new RelativeLayout.LayoutParams(-1, -2);
		containerParams.addRule(3, headerContainer.getId());
		this.scrollContent.addView(contentContainer, containerParams);

		TextView textView;

		textView = new TextView(this.context);
		textView.setTextSize(18.0F);
		textView.setText(this.payData.openRulesMessage);
		textView.setTextColor(-10066330);
		textView.setGravity(3);
		containerParams = new RelativeLayout.LayoutParams(-1, -2);
		contentContainer.addView(textView, containerParams);

		this.confirmButton = new TextView(this.context);
		this.confirmButton.setText(LocalizedStrings.current.confirmButton);
		this.confirmButton.setTextSize(22.0F);

		this.confirmButton.setTextColor(-1);
		this.confirmButton.setGravity(17);
		this.confirmButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
		this.confirmButton.setOnClickListener(this.clickListener);
		int buttonHeight = GlobalConfig.buttonHeight;
		Drawable drawable = resources.getDrawable(2009);
		this.confirmButton.setBackgroundDrawable(drawable);
		containerParams = new RelativeLayout.LayoutParams(-1, buttonHeight);
		// The button spans the full width minus the side padding, with a fixed height and a bottom
		// margin taken from GlobalConfig.
		containerParams.addRule(12, -1);
		containerParams.bottomMargin = GlobalConfig.buttonBottomMargin;
		containerParams.leftMargin = (containerParams.rightMargin = GlobalConfig.padding);
		this.scrollContent.addView(this.confirmButton, containerParams);
	}

	@Override
	public final void onResponse(JSONObject json) {
		dismissDialog();
		// A missing or empty open_rules array counts as failure and shows error code 2. Otherwise
		// the array stays in payData for sub-page 10.
		this.payData.openRules = JsonUtil.getArray(json, "open_rules");
		if ((this.payData.openRules == null) || (this.payData.openRules.length() <= 0))
			showErrorForCode(2);
		else
			openSubPage(10);
	}

	@Override
	protected final void onSetupExtra() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		// Puts a LoadingView2 carrying the open-rules title into the top container assigned in the
		// constructor.
		LoadingView2 pbv = new LoadingView2(getContext(), LocalizedStrings.current.openRulesTitle);
		lp.addRule(13, -1);
		this.topLayout.addView(pbv, lp);
	}

	@Override
	public final void onBack() {
		finishSuccess();
	}
}
