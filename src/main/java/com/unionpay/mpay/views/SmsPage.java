/*
 * Verification form page (page id 6) built from payData.rules: one widget per rule, agreement and
 * remember-card checkboxes in input mode, and a submit button. The step field records which engine
 * request is in flight, and onResponse switches on it. An SMS send starts the code countdown.
 * Verify, entrust and payment requests each return a query number that is then polled with
 * queryStatus up to 20 times. A successful verify or entrust poll goes on to submitPayment, and a
 * successful payment poll stores the result in payData and opens page 8. SmsSubmitClickListener
 * chooses which request to send first.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtil;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.widgets.ClearableField;
import com.unionpay.mpay.widgets.FormElement;
import com.unionpay.mpay.widgets.LoadingView2;
import com.unionpay.mpay.widgets.PayFormListener;
import com.unionpay.mpay.widgets.SmsElement;
import com.unionpay.mpay.widgets.TextWidget;
import com.unionpay.mpay.widgets.UPPinWidget;
import com.unionpay.uppay.PayData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmsPage extends UPViewBase
  implements PayFormListener
{
  /**
   * Says which request the status poll is for: "01" verify, "02" payment, "03" entrust, as set in
   * onResponse.
   */
  private String smsType = "";
  /**
   * Last status from a poll: "01" pending, "00" success, "03" failure with a message.
   */
  private String statusCode = "00";
  /**
   * Query number "qn" returned by a verify, entrust or payment request and reused on every poll
   * for it.
   */
  private String queryNumber = null;
  /**
   * 0 idle, 1 SMS send, 2 verify, 3 payment, 4 polling, 5 entrust; onResponse reads it to tell
   * replies apart.
   */
  int step = 0;
  /**
   * Form widgets in build order; SmsSubmitClickListener validates them, and their values are
   * joined into the request data.
   */
  protected ArrayList elements = null;
  /**
   * Polls left; reset to 20 whenever a query number arrives and reduced by one on each
   * startSmsRequest.
   */
  private int retryCount = 20;
  private CheckBox rememberCheckBox = null;
  CheckBox agreeCheckBox = null;
  private TextView submitButton = null;
  private View.OnClickListener submitClickListener = new SmsSubmitClickListener(this);

  private View.OnClickListener agreementClickListener = new AgreementClickListener(this);

  public SmsPage(Context paramContext)
  {
    super(paramContext);
    this.pageId = 6;
    this.elements = new ArrayList<>(1);
    setBackgroundColor(-66566);
    setupLayout(1);
  }

  private RelativeLayout buildContentView(Context paramContext)
  {
    // payData.rules must be non-null here; CardPayPage opens this page only when it holds at least
    // one rule.
    JSONArray localJSONArray = this.payData.rules;
    RelativeLayout localRelativeLayout = new RelativeLayout(paramContext);
    LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
    localLinearLayout1.setId(localLinearLayout1.hashCode());
    localLinearLayout1.setOrientation(1);
    int i = GlobalConfig.sideMargin;
    LinearLayout.LayoutParams localLayoutParams1 = null;
    FormElement localFormElement = null;
    for (int j = 0; j < localJSONArray.length(); j++)
    {
      try
      {
        // Reset on each pass so that a rule which throws is skipped instead of the previous widget
        // being added again.
        localFormElement = null;
        localFormElement = createWidget(localJSONArray.getJSONObject(j), this, true);
        localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams1.topMargin = i;
        // Only the last widget gets a bottom margin, so there is spacing between widgets and at
        // both ends.
        if (j == -1 + localJSONArray.length())
          localLayoutParams1.bottomMargin = i;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        Logger.info("uppay", "create view error!!!!");
      }
      if (localFormElement != null)
      {
        localLinearLayout1.addView(localFormElement, localLayoutParams1);
        this.elements.add(localFormElement);
      }
    }
    // Both checkboxes start checked and exist only in input mode; later null checks treat a
    // missing box as agreed and remembered.
    if (isInputEnabled())
    {
      LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams5.setMargins(GlobalConfig.contentMargin, 0, GlobalConfig.contentMargin, 0);
      LinearLayout localLinearLayout3 = new LinearLayout(this.context);
      localLinearLayout3.setOrientation(0);
      this.agreeCheckBox = new CheckBox(this.context);
      this.agreeCheckBox.setChecked(true);
      this.agreeCheckBox.setText(LanguageStrings.current.agreeText);
      this.agreeCheckBox.setButtonDrawable(this.resources.getSizedDrawable(2004, -1, GlobalConfig.checkBoxSize));
      this.agreeCheckBox.setTextSize(15.0F);
      LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-2, -2);
      localLinearLayout3.addView(this.agreeCheckBox, localLayoutParams6);
      TextView localTextView2 = new TextView(this.context);
      localTextView2.setText(Html.fromHtml(LanguageStrings.current.agreementLink));
      localTextView2.setTypeface(Typeface.MONOSPACE, 2);
      localTextView2.setTextSize(16.0F);
      localTextView2.setTextColor(-16758391);
      localTextView2.setOnClickListener(this.agreementClickListener);
      localLinearLayout3.addView(localTextView2, new LinearLayout.LayoutParams(-2, -2));
      localLinearLayout1.addView(localLinearLayout3, localLayoutParams5);
      LinearLayout localLinearLayout4 = new LinearLayout(paramContext);
      localLinearLayout4.setOrientation(0);
      this.rememberCheckBox = new CheckBox(paramContext);
      this.rememberCheckBox.setChecked(true);
      this.rememberCheckBox.setText(LanguageStrings.current.rememberCardText);
      this.rememberCheckBox.setTextSize(15.0F);
      this.rememberCheckBox.setButtonDrawable(this.resources.getSizedDrawable(2004, -1, GlobalConfig.checkBoxSize));
      localLinearLayout4.addView(this.rememberCheckBox);
      LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams7.setMargins(GlobalConfig.contentMargin, 0, GlobalConfig.contentMargin, i);
      localLinearLayout1.addView(localLinearLayout4, localLayoutParams7);
    }
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    // The form is aligned to the top (rule 10), and the submit button is placed below it (rule 3).
    localLayoutParams2.addRule(10, -1);
    localLayoutParams2.bottomMargin = i;
    localRelativeLayout.addView(localLinearLayout1, localLayoutParams2);
    this.submitButton = new TextView(this.context);
    this.submitButton.setText(LanguageStrings.current.payButtonText);
    this.submitButton.setTextSize(22.0F);
    this.submitButton.setTextColor(-1);
    this.submitButton.setGravity(17);
    // The button starts disabled; onMessage enables it once every ClearableField is filled.
    this.submitButton.setEnabled(false);
    this.submitButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    int m = GlobalConfig.buttonHeight;
    Drawable localDrawable = this.resources.getDrawable(2009);
    this.submitButton.setBackgroundDrawable(localDrawable);
    this.submitButton.setOnClickListener(this.submitClickListener);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, m);
    localLayoutParams4.addRule(3, localLinearLayout1.getId());
    localLayoutParams4.topMargin = GlobalConfig.sideMargin;
    localRelativeLayout.addView(this.submitButton, localLayoutParams4);
    return localRelativeLayout;
  }

  private void startSmsRequest(String paramString1, String paramString2)
  {
    // Sends one status query for the query number and type and uses up one retry. Starting from
    // 20, the twentieth query leaves retryCount at 0, so a reply that is still pending after it
    // ends polling.
    this.step = 4;
    this.smsType = paramString2;
    int i = this.retryCount;
    Logger.info("uppay", "wait time=3");
    this.engine.queryStatus(paramString1, paramString2);
    this.retryCount = (-1 + this.retryCount);
  }

  void startVerify()
  {
    // The reply arrives in case 2 of onResponse, which starts polling with type "01".
    this.ready = false;
    this.step = 2;
    this.engine.requestVerify(joinValues(this.elements));
  }

  void startEntrust()
  {
    // The reply arrives in case 5 of onResponse, which starts polling with type "03".
    this.ready = false;
    this.step = 5;
    this.engine.requestEntrust(joinValues(this.elements));
  }

  final void submitPayment()
  {
    // The reply arrives in case 3 and is polled as type "02". The remember flag is "yes" when the
    // checkbox is absent or checked, and "no" otherwise.
    this.ready = false;
    this.step = 3;
    this.engine.submitPay(this.payData.submitType, this.payData.submitData, (this.rememberCheckBox == null) || (this.rememberCheckBox.isChecked()) ? "yes" : "no", joinValues(this.elements));
    rememberInputs(this.elements);
  }

  @Override
  protected final void buildScrollArea()
  {
    super.buildScrollArea();
    // buildContentView appends to elements, so the list is cleared first and keeps only the
    // widgets from this rebuild.
    this.elements.clear();
    RelativeLayout localRelativeLayout = this.scrollContent;
    localRelativeLayout.removeAllViews();
    localRelativeLayout.addView(buildContentView(this.context), new RelativeLayout.LayoutParams(-1, -2));
  }

  @Override
  protected final void onContentReady()
  {
    // The form is wrapped in a vertical layout with side and bottom margins before it is added to
    // the scroll area.
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    localLinearLayout.setOrientation(1);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    int i = GlobalConfig.contentMargin;
    localLayoutParams.setMargins(i, 0, i, i);
    localLinearLayout.setLayoutParams(localLayoutParams);
    this.scrollContent.addView(localLinearLayout);
    localLinearLayout.addView(buildContentView(this.context));
  }

  @Override
  public final void onElementChanged(FormElement paramFormElement)
  {
    // The keyboard is hidden first, even when the tap is then ignored because a dialog is open.
    dismissKeyboard(this.elements);
    if (isDialogShowing())
      return;
    // Only an SmsElement triggers the SMS request. Values are sent comma-joined in the order pan,
    // mobile, card: pan and mobile must be filled and valid, and card is added only when
    // non-empty. Example: pan P, mobile M and an empty card give "P,M"; a mobile M alone gives
    // "M".
    if (paramFormElement instanceof SmsElement)
    {
      FormElement localFormElement1 = findWidgetByName(this.elements, "mobile");
      FormElement localFormElement2 = findWidgetByName(this.elements, "pan");
      FormElement localFormElement3 = findWidgetByName(this.elements, "card");
      String str = "";
      if (localFormElement2 != null)
      {
        if (!localFormElement2.isFilled())
        {
          showErrorMessage(String.format(LanguageStrings.current.emptyFormat, new Object[] { localFormElement2.getLabel() }));
          return;
        }
        if (!localFormElement2.isValid())
        {
          showErrorMessage(String.format(LanguageStrings.current.invalidFormat, new Object[] { localFormElement2.getLabel() }));
          return;
        }
        str = "" + localFormElement2.getSubmitValue();
      }
      if (localFormElement1 != null)
      {
        if (!localFormElement1.isFilled())
        {
          showErrorMessage(String.format(LanguageStrings.current.emptyFormat, new Object[] { localFormElement1.getLabel() }));
          return;
        }
        if (!localFormElement1.isValid())
        {
          showErrorMessage(String.format(LanguageStrings.current.invalidFormat, new Object[] { localFormElement1.getLabel() }));
          return;
        }
        str = str + (str.length() == 0 ? "" : ",") + localFormElement1.getSubmitValue();
      }
      if ((localFormElement3 != null) && (localFormElement3.getSubmitValue().length() > 0))
        str = str + (str.length() == 0 ? "" : ",") + localFormElement3.getSubmitValue();
      Logger.debug("uppay", "sms elements length:" + str.length());
      this.ready = false;
      this.dialog.showLoading(LanguageStrings.current.loadingText);
      this.engine.requestSms(this.payData.payType, str);
      // Setting step to 1 sends the reply to case 1 of onResponse.
      this.step = 1;
    }
  }

  @Override
  public final void onMessage(String paramString)
  {
    boolean bool = false;
    // The button is enabled only for a non-empty message with every ClearableField filled; a null
    // or empty message always disables it.
    if ((paramString != null) && (paramString.length() != 0))
    {
      bool = true;
      Iterator localIterator = this.elements.iterator();
      while (localIterator.hasNext())
      {
        FormElement localFormElement = (FormElement)localIterator.next();
        if ((localFormElement instanceof ClearableField) && (!((ClearableField)localFormElement).isFilled()))
        {
          bool = false;
          break;
        }
      }
    }
    TextView localTextView = this.submitButton;
    localTextView.setEnabled(bool);
  }

  @Override
  public final void onResponse(JSONObject paramJSONObject)
  {
    switch (this.step)
    {
    case 1:
    {
      // Once the SMS is sent, the loading dialog is closed and the countdown starts on the widget
      // named "sms", which must be an SmsElement.
      dismissDialog();
      this.step = 0;
      FormElement localFormElement = findWidgetByName(this.elements, "sms");
      if (localFormElement != null)
        ((SmsElement)localFormElement).startCountdown();
      return;
    }
    case 2:
      this.queryNumber = JsonUtil.getString(paramJSONObject, "qn");
      // A missing query number ends the flow with error code 2.
      if (this.queryNumber == null)
      {
        showErrorForCode(2);
        return;
      }
      // Each new query number gets a fresh budget of 20 polls.
      this.retryCount = 20;
      this.smsType = "01";
      startSmsRequest(this.queryNumber, "01");
      return;
    case 3:
      this.queryNumber = JsonUtil.getString(paramJSONObject, "qn");
      if (this.queryNumber == null)
      {
        showErrorForCode(2);
        return;
      }
      this.retryCount = 20;
      startSmsRequest(this.queryNumber, "02");
      this.smsType = "02";
      return;
    case 4:
      this.statusCode = JsonUtil.getString(paramJSONObject, "status");
      // "01" means still pending: poll again while retries remain
      if ((this.retryCount > 0) && (this.statusCode.equalsIgnoreCase("01")))
      {
        startSmsRequest(this.queryNumber, this.smsType);
        return;
      }
      // Polling is over: either a final status arrived or the retries ran out.
      this.step = 0;
      if (this.statusCode.equalsIgnoreCase("00"))
      {
        // Verify ("01") and entrust ("03") success lead straight to the payment request, which
        // starts its own polling.
        if ((this.smsType.equalsIgnoreCase("01")) || (this.smsType.equalsIgnoreCase("03")))
        {
          submitPayment();
          return;
        }
        if (this.smsType.equalsIgnoreCase("02"))
        {
          dismissDialog();
          this.step = 0;
          this.payData.result = JsonUtil.getJSONArray(paramJSONObject, "result");
          this.payData.openUpgradeFlag = JsonUtil.getString(paramJSONObject, "openupgrade_flag");
          this.payData.temporaryPayFlag = JsonUtil.getString(paramJSONObject, "temporary_pay_flag");
          this.payData.temporaryPayInfo = JsonUtil.getString(paramJSONObject, "temporary_pay_info");
          FormElement localFormElement6 = findWidgetByName(this.elements, "pan");
          if (localFormElement6 != null)
          {
            String str3 = ((TextWidget)localFormElement6).getInputText();
            // The card tail is the last four characters when the trimmed input is longer than
            // four, e.g. "123456" gives "3456"; four or fewer characters leave it unset.
            if ((str3 != null) && (str3.trim().length() > 4))
              this.payData.orderInfo.cardTail = str3.substring(-4 + str3.length());
          }
          PayData payData = this.payData;
          openSubPage(8);
          return;
        }
      }
      else
      {
        if (this.statusCode.equalsIgnoreCase("03"))
        {
          // Status "03" shows the server's fail_msg text.
          showErrorMessage("" + JsonUtil.getString(paramJSONObject, "fail_msg"));
          return;
        }
        // Any other status shows an error only after the retries are spent: code 19 for a payment
        // poll and 18 for verify or entrust. With retries left, nothing is shown.
        if (this.retryCount <= 0)
        {
          if (this.smsType.equalsIgnoreCase("02"))
          {
            showErrorForCode(19);
            return;
          }
          showErrorForCode(18);
        }
      }
      return;
    case 5:
      this.queryNumber = JsonUtil.getString(paramJSONObject, "qn");
      if (this.queryNumber == null)
      {
        showErrorForCode(2);
        return;
      }
      // Entrust results are polled with type "03".
      this.retryCount = 20;
      startSmsRequest(this.queryNumber, "03");
      this.smsType = "03";
      return;
    default:
      return;
    }
  }

  @Override
  protected final void onSetupExtra()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    LoadingView2 localLoadingView = new LoadingView2(getContext(), LanguageStrings.current.smsPageTitle);
    localLayoutParams.addRule(13, -1);
    this.topLayout.addView(localLoadingView, localLayoutParams);
  }

  @Override
  public final void onBack()
  {
    // A back press that only hid the keyboard goes no further.
    if (dismissKeyboard(this.elements))
      return;
    goBack();
  }

  @Override
  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // After detaching, the pin widget is released if present; an element named "pin" must be a
    // UPPinWidget.
    FormElement localFormElement = findWidgetByName(this.elements, "pin");
    if (localFormElement != null)
      ((UPPinWidget)localFormElement).release();
  }
}
