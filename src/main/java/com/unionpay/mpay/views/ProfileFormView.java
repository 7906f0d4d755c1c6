/*
 * Builds a payment profile form from JSON field descriptions, adds an agreement checkbox and a
 * submit button, and tracks a small request flow in the state field. An SMS element change
 * validates pan and mobile and sends an SMS request in state 101. The submit listener sends the
 * open request in state 102. handleResponse handles each server reply according to state: it
 * starts the SMS countdown, takes the token, then polls the open status in state 103 until the
 * status settles or the retries run out.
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
import com.unionpay.mpay.languages.Language;
import com.unionpay.mpay.utils.JsonUtil;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.widgets.ClearableField;
import com.unionpay.mpay.widgets.FormElement;
import com.unionpay.mpay.widgets.LoadingView2;
import com.unionpay.mpay.widgets.PayFormListener;
import com.unionpay.mpay.widgets.SmsElement;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFormView extends UPViewBase implements PayFormListener {
  /**
   * Request phase that handleResponse switches on: 100 idle, 101 SMS sent, 102 open request sent,
   * 103 polling open status.
   */
  int state = 100;
  CheckBox agreeCheckBox = null;
  /**
   * Token read from the reply's qn field and reused by every status poll.
   */
  private String token = "";
  /**
   * Holds every widget added by buildFormLayout; it is searched by name for pan, mobile, card and
   * sms, and passed to keyboard dismissal and validation.
   */
  ArrayList elements = null;
  /**
   * Reset to 20 when a token arrives and decremented once per query, so at most 20 status queries
   * are made per token.
   */
  private int retryCount = 20;
  private TextView submitButton = null;
  private JSONArray fields = null;
  /**
   * Both listeners keep a reference to this view; the submit listener reads elements,
   * agreeCheckBox and engine, and sets state 102.
   */
  private View.OnClickListener submitListener = new SmsSendClickListener(this);
  private View.OnClickListener linkListener = new AgreementLinkListener(this);

  public ProfileFormView(Context paramContext)
  {
    super(paramContext);
    this.pageMode = 10;
    this.elements = new ArrayList(1);
    // The field descriptions come from the shared payData; a null or empty array gives no form at
    // all, see buildFormLayout.
    this.fields = this.payData.profileFields;
    setBackgroundColor(-66566);

    topLayout = addTopContainer();
    // Order matters: the header container must exist before onSetupExtra adds the title to it, and
    // the scroll area must exist before onContentReady fills scrollContent.
    onSetupExtra();
    // Calls the base version directly, so the override below, which clears scrollContent and
    // rebuilds the form, does not run here.
    super.buildScrollArea();
    onContentReady();
  }

  /**
   * Returns null for a null or empty array; otherwise returns a vertical layout with one widget
   * per JSON object, then the agreement row and the disabled submit button. Each call appends to
   * elements and replaces agreeCheckBox and submitButton.
   */
  private ViewGroup buildFormLayout(Context paramContext, JSONArray paramJSONArray)
  {
    int j;
    if ((paramJSONArray == null) || (paramJSONArray.length() <= 0)) {
      return null;
    }
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setOrientation(1);
    j = GlobalConfig.padding;
    localLinearLayout.setPadding(j, j, j, j);

    FormElement localFormElement = null;
    int k = GlobalConfig.margin;
    LinearLayout.LayoutParams localLayoutParams = null;

    for (int m = 0; m < paramJSONArray.length(); m++) {
      try {
        // A description that throws JSONException is logged and skipped, so the remaining fields
        // still render.
        localFormElement = createWidget(paramJSONArray.getJSONObject(m), this, false);
        localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams.topMargin = k;
        // Only the last field gets a bottom margin; with three fields, that is index 2.
        if (m == -1 + paramJSONArray.length()) {
          localLayoutParams.bottomMargin = k;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        Logger.debug("uppay", "");
        localFormElement = null;
      }
      if (localFormElement != null) {
        localLinearLayout.addView(localFormElement, localLayoutParams);
        this.elements.add(localFormElement);
      }
    }

    localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.topMargin = k;
    LinearLayout localLinearLayout1 = new LinearLayout(this.context);
    localLinearLayout1.setOrientation(0);
    this.agreeCheckBox = new CheckBox(this.context);
    // Checked by default; the submit listener refuses to send while it is unticked.
    this.agreeCheckBox.setChecked(true);
    this.agreeCheckBox.setText(Language.current.agreeCheckText);
    this.agreeCheckBox.setButtonDrawable(this.resources.getCheckBoxDrawable(2004, -1, GlobalConfig.checkBoxSize));
    this.agreeCheckBox.setTextSize(15.0F);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLinearLayout1.addView(this.agreeCheckBox, localLayoutParams1);

    TextView localTextView1 = new TextView(this.context);
    localTextView1.setText(Html.fromHtml(Language.current.agreementLinkHtml));
    // Style 2 is Typeface.ITALIC.
    localTextView1.setTypeface(Typeface.MONOSPACE, 2);
    localTextView1.setTextSize(16.0F);
    localTextView1.setTextColor(-16758391);
    localTextView1.setOnClickListener(this.linkListener);
    localLinearLayout1.addView(localTextView1, new LinearLayout.LayoutParams(-2, -2));
    localLinearLayout.addView(localLinearLayout1, localLayoutParams);
    this.submitButton = new TextView(this.context);
    this.submitButton.setText(Language.current.submitText);
    this.submitButton.setTextSize(22.0F);
    this.submitButton.setTextColor(-1);
    this.submitButton.setGravity(17);
    this.submitButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    j = GlobalConfig.buttonHeight;
    Drawable localDrawable = this.resources.getDrawable(2009);
    this.submitButton.setBackgroundDrawable(localDrawable);
    this.submitButton.setOnClickListener(this.submitListener);
    // Starts disabled; onMessage decides when to turn it on.
    this.submitButton.setEnabled(false);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, j);
    localLayoutParams2.topMargin = GlobalConfig.margin;
    localLinearLayout.addView(this.submitButton, localLayoutParams2);
    return localLinearLayout;
  }

  // Polls the open result; each call uses up one of the remaining retries.
  private void requestVerifyCode(String paramString1, String paramString2)
  {
    // Setting 103 before the query makes handleResponse treat the reply as a poll result.
    this.state = 103;
      Logger.debug("uppay", "" + this.retryCount);
      int i = 3;
      Logger.debug("uppay", "wait time=" + i);
    this.engine.queryOpenStatus(paramString1, paramString2);
    this.retryCount -= 1;
  }

  @Override
  protected final void onContentReady()
  {
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    localLinearLayout.setOrientation(1);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.leftMargin = (localLayoutParams.rightMargin = GlobalConfig.padding);
      scrollContent.addView(localLinearLayout, localLayoutParams);
    // The form sits inside an extra vertical wrapper with side padding; when there are no fields,
    // the wrapper stays empty.
    ViewGroup localViewGroup = buildFormLayout(this.context, this.fields);
    if (localViewGroup != null)
      localLinearLayout.addView(localViewGroup);
  }

  @Override
  public final void onElementChanged(FormElement paramFormElement)
  {
    dismissKeyboard(this.elements);
    // Sending happens only on a change from an SMS element and only while no dialog is up, so no
    // second request goes out during loading.
    if (((paramFormElement instanceof SmsElement)) && (!isDialogShowing())) {
      FormElement localFormElement1 = findWidgetByName(this.elements, "mobile");
      FormElement localFormElement2 = findWidgetByName(this.elements, "pan");
      FormElement localFormElement3 = findWidgetByName(this.elements, "card");
      String str = "";
      // pan and mobile may be absent from the form, but when present each must be filled and
      // valid; the first failure shows its message and stops.
      if (localFormElement2 != null) {
        if (!localFormElement2.isFilled()) {
          showErrorMessage(String.format(Language.current.emptyFieldFormat, new Object[] { localFormElement2.getLabel() }));
          return;
        }
        if (!localFormElement2.isValid()) {
          showErrorMessage(String.format(Language.current.invalidFieldFormat, new Object[] { localFormElement2.getLabel() }));
          return;
        }

        str = str + localFormElement2.getValue();
      }

      if (localFormElement1 != null) {
        if (!localFormElement1.isFilled()) {
          showErrorMessage(String.format(Language.current.emptyFieldFormat, new Object[] { localFormElement1.getLabel() }));
          return;
        }
        if (!localFormElement1.isValid()) {
          showErrorMessage(String.format(Language.current.invalidFieldFormat, new Object[] { localFormElement1.getLabel() }));
          return;
        }
        // Values are joined with commas in the order pan, mobile, card; for example, pan P and
        // mobile M give "P,M", and mobile alone gives "M".
        str = str + (str.length() != 0 ? "," : "") + localFormElement1.getValue();
      }

      // The card value is added only when non-empty, and it is not validated.
      if ((localFormElement3 != null) && (localFormElement3.getValue().length() > 0)) {
        str = str + (str.length() == 0 ? "" : ",") + localFormElement3.getValue();
      }

      // State 101 sends the reply to the countdown branch of handleResponse.
      this.ready = false;
      this.state = 101;
      String str1 = Language.current.loadingText;
      this.dialog.showLoading(str1);
      // Only the length of the joined string is logged.
      Logger.info("uppay", "sms elements length:" + str.length());
      this.engine.sendSms(this.payData.sessionKey, str);
      return;
    }
  }

  // Enables the submit button only when text is present and every required field has input.
  @Override
  public final void onMessage(String paramString)
  {
    boolean bool = false;

    // A null or empty message leaves bool false and disables submit. Otherwise the loop exits
    // early at the first ClearableField that is not filled and reaches the disable; other widget
    // types are not checked.
    if ((paramString != null) && (paramString.length() != 0)) {
      Iterator localIterator = this.elements.iterator();
      FormElement localFormElement;
      do
      {
        if (!localIterator.hasNext()) {
          bool = true;
          this.submitButton.setEnabled(bool);
          return;
        }

        localFormElement = (FormElement)localIterator.next();
      }
      while ((!(localFormElement instanceof ClearableField)) || (((ClearableField)localFormElement).isFilled()));
    }

      this.submitButton.setEnabled(bool);
  }

  @Override
  protected final void onSetupExtra()
  {
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
      LoadingView2 localLoadingView = new LoadingView2(getContext(), Language.current.profileTitle);
      // Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is TRUE, which centres the title in the
      // header.
      localLayoutParams.addRule(13, -1);
      topLayout.addView(localLoadingView, localLayoutParams);
  }

  @Override
  protected final void buildScrollArea()
  {
    super.buildScrollArea();
    // Drops whatever the base added and places the form directly in scrollContent, without the
    // wrapper that onContentReady uses.
    scrollContent.removeAllViews();
    ViewGroup localViewGroup = buildFormLayout(this.context, this.fields);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.leftMargin = (localLayoutParams.rightMargin = GlobalConfig.padding);
    if (localViewGroup != null)
      scrollContent.addView(localViewGroup, localLayoutParams);
  }

  @Override
  public final void onBack()
  {
    // When dismissKeyboard returns true, this press is consumed and the page stays.
    if (dismissKeyboard(this.elements))
      return;
    goBack();
  }

  @Override
  public final void handleResponse(JSONObject paramJSONObject)
  {
    switch (this.state) {
    // SMS reply: starts the SMS widget's countdown if the form has one, then returns to idle.
    case 101:
    	FormElement smsElement = findWidgetByName(this.elements, "sms");
	      if (smsElement != null) {
	        ((SmsElement) smsElement).startCountdown();
	      }
	      this.dialog.dismissLoading();
	      this.state = 100;
	    break;
    case 102:
      this.token = JsonUtil.getString(paramJSONObject, "qn");
      // A missing or empty token shows error code 2 and leaves state at 102.
      if ((this.token != null) && (this.token.length() > 0)) {
        // Each token gets a fresh budget; the first poll leaves 19.
        this.retryCount = 20;
        requestVerifyCode(this.token, "04");
        return;
      }
      showErrorForCode(2);
      return;
    case 103:
    	String str1 = JsonUtil.getString(paramJSONObject, "status");
        String str2 = JsonUtil.getString(paramJSONObject, "fail_msg");
        // open_info is stored on payData whatever the status.
        this.payData.openInfo = JsonUtil.getString(paramJSONObject, "open_info");
        // Status 01 means keep polling while retries remain. After the 20th query retryCount is 0,
        // so a further 01 falls through to error code 20.
        if ((this.retryCount > 0) && (str1.equalsIgnoreCase("01"))) {
          requestVerifyCode(this.token, "04");
          return;
        }
        this.state = 100;
        dismissDialog();
        // 00 opens sub-page 11; 03 shows an alert carrying the reply's fail_msg.
        if (str1.equalsIgnoreCase("00")) {
          openSubPage(11);
          return;
        }

        if (str1.equalsIgnoreCase("03")) {
          FailAlertListener localListener = new FailAlertListener(this);
          this.dialog.setListeners(localListener, null);
          String str4 = Language.current.alertTitle;
          String str5 = str2;
          String str6 = Language.current.alertButtonText;
          this.dialog.showAlert(str4, str5, str6);
          return;
        }
        if (this.retryCount <= 0) {
          showErrorForCode(20);
          return;
        }
        // Any other status with retries left only closes the dialog and returns to idle.
        break;
    default:
      return;
    }
  }
}
