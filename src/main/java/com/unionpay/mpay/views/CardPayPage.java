/*
 * Payment-card page (page id 2) that shows either a card-number entry field or a list of bound
 * cards, with a confirm button placed under it. PayClickListener sets step to 2 and asks the
 * engine for the card's payment rules. onResponse stores the rules and flags in the shared
 * payData, then opens page 6 when there are rules or page 5 when there are only entrust rules.
 * Deleting a card sets step to 1; the reply removes that entry and either refreshes the list or
 * rebuilds the page once no cards remain. payData also carries layoutType and skipOnce from one
 * page instance to the next.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtil;
import com.unionpay.mpay.widgets.CardInputListener;
import com.unionpay.mpay.widgets.CardListWidget;
import com.unionpay.mpay.widgets.CardNumberField;
import com.unionpay.mpay.widgets.LoadingView2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardPayPage extends UPViewBase implements CardInputListener
{
  /**
   * Card-number field, created only in input mode, so null means list mode; PayClickListener,
   * onMessage and onDetachedFromWindow all check for that.
   */
  CardNumberField pinWidget = null;
  /**
   * 0 makes the confirm button request rules (see PayClickListener); any other value set by
   * getOrderValue makes the button do nothing.
   */
  int mode = 0;
  /**
   * Tells onResponse which request it is answering: 1 for a card deletion, 2 for a rules request;
   * any other value only closes the dialog.
   */
  int step = 0;
  private CardListWidget cardListWidget = null;
  private Button confirmButton = null;
  /**
   * List index of the card whose deletion is pending, or -1 when none is; this is separate from
   * payData.selectedIndex, which getSelectedBindId reads.
   */
  private int selectedIndex = -1;
  private View.OnClickListener linkClickListener = new LinkClickListener(this);

  private View.OnClickListener confirmClickListener = new PayClickListener(this);

  public CardPayPage(Context paramContext)
  {
    super(paramContext);
    this.pageId = 2;
    setBackgroundColor(-66566);
    setupLayout(this.payData.layoutType);
    // layoutType applies to this construction only, so it is reset here and a 1 set by
    // getOrderValue does not carry over to later instances.
    this.payData.layoutType = 0;
  }

  // Id of the bound card currently selected in the card list, or "" when there is no list
  String getSelectedBindId()
  {
    // Takes element 0 of the selected entry, so each cardList entry must be a JSONArray with the
    // bind id first; the index comes from payData, not from this page's own selectedIndex.
    return this.payData.cardList != null ? JsonUtil.getStringAt((JSONArray)this.payData.cardList.get(this.payData.selectedIndex), 0) : "";
  }

  @Override
  protected final void onContentReady()
  {
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.leftMargin = GlobalConfig.sideMargin;
    localLayoutParams.rightMargin = GlobalConfig.sideMargin;
    int i;
    // Input mode builds a title, the card-number field and a help link; otherwise the bound-card
    // list is shown. Either way i ends up holding that content view's id, which the spacer below
    // uses to place itself.
    if (isInputEnabled())
    {
      this.mode = 0;
      LinearLayout localLinearLayout = new LinearLayout(this.context);
      // The view's hashCode serves as its id so that RelativeLayout rules can refer to it.
      localLinearLayout.setId(localLinearLayout.hashCode());
      localLinearLayout.setOrientation(1);
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
      int k = GlobalConfig.contentMargin;
      localLayoutParams2.setMargins(k, k, k, k);
      localLinearLayout.setLayoutParams(localLayoutParams2);
      TextView localTextView = new TextView(this.context);
      localTextView.setText(LanguageStrings.current.cardInputTitle);
      localTextView.setTextSize(17.0F);
      localTextView.setTextColor(-15365480);
      localTextView.getPaint().setFakeBoldText(true);
      LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams4.topMargin = GlobalConfig.titleMarginTop;
      localLinearLayout.addView(localTextView, localLayoutParams4);
      this.pinWidget = new CardNumberField(this.context);
      this.pinWidget.setHint(LanguageStrings.current.cardNumberHint);
      LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams5.topMargin = GlobalConfig.contentMargin;
      this.pinWidget.setEnabled(false);
      // With this page registered as its listener, onMessage enables the confirm button only while
      // this field reports that it is filled.
      this.pinWidget.setInputListener(this);
      localLinearLayout.addView(this.pinWidget, localLayoutParams5);
      TextView localTextView2 = new TextView(this.context);
      localTextView2.setText(Html.fromHtml(LanguageStrings.current.cardHelpLink));
      localTextView2.setTypeface(Typeface.MONOSPACE, 2);
      localTextView2.setTextSize(16.0F);
      localTextView2.setTextColor(-16758391);
      localTextView2.setOnClickListener(this.linkClickListener);
      // Gravity 5 is RIGHT, so the help link sits at the right edge.
      localTextView2.setGravity(5);
      LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams6.topMargin = GlobalConfig.contentMargin;
      localLayoutParams6.rightMargin = GlobalConfig.linkMarginRight;
      localLayoutParams6.gravity = 5;
      localLinearLayout.addView(localTextView2, localLayoutParams6);
      LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-1, -1);
      localLayoutParams7.leftMargin = GlobalConfig.sideMargin;
      localLayoutParams7.rightMargin = GlobalConfig.sideMargin;
      this.scrollContent.addView(localLinearLayout, localLayoutParams7);
      i = localLinearLayout.getId();
    }
    else
    {
      this.cardListWidget = new CardListWidget(this.context, this.payData.hasCards, this);
      this.cardListWidget.setId(this.cardListWidget.hashCode());
      i = this.cardListWidget.getId();
      this.scrollContent.addView(this.cardListWidget, localLayoutParams);
    }
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    localLinearLayout.setId(localLinearLayout.hashCode());
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, 1);
    localLayoutParams1.bottomMargin = GlobalConfig.contentMargin;
    // A one-pixel-high spacer is aligned to the parent bottom (rule 12) and placed below the
    // content (rule 3, BELOW i), and the confirm button is then placed below it.
    localLayoutParams1.addRule(12, -1);
    localLayoutParams1.addRule(3, i);
    this.scrollContent.addView(localLinearLayout, localLayoutParams1);
    this.confirmButton = new Button(this.context);
    this.confirmButton.setText(LanguageStrings.current.nextButtonText);
    this.confirmButton.setTextSize(22.0F);
    this.confirmButton.setTextColor(-1);
    this.confirmButton.setGravity(17);
    this.confirmButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    Drawable localDrawable = this.resources.getDrawable(2009);
    this.confirmButton.setBackgroundDrawable(localDrawable);
    this.confirmButton.setOnClickListener(this.confirmClickListener);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, GlobalConfig.buttonHeight);
    localLayoutParams3.bottomMargin = GlobalConfig.contentMargin;
    localLayoutParams3.addRule(3, localLinearLayout.getId());
    this.scrollContent.addView(this.confirmButton, localLayoutParams3);
    // In input mode the button starts disabled until onMessage sees a filled card number; in list
    // mode it is usable at once.
    if (this.pinWidget != null)
      this.confirmButton.setEnabled(false);
  }

  @Override
  protected final void onDetachedFromWindow()
  {
    // Focus is taken off the field before the view leaves the window.
    if (this.pinWidget != null)
      this.pinWidget.clearFocus();
    super.onDetachedFromWindow();
  }

  @Override
  protected final void onSetupExtra()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // The header title follows the same input-mode check that onContentReady uses.
    String str = isInputEnabled() ? LanguageStrings.current.newCardTitle : LanguageStrings.current.boundCardTitle;
    LoadingView2 localLoadingView = new LoadingView2(this.context, str);
    localLayoutParams.addRule(13, -1);
    this.topLayout.addView(localLoadingView, localLayoutParams);
  }

  @Override
  public final void deleteItem(String paramString, int paramInt)
  {
    // Step 1 tells onResponse that the reply belongs to this deletion, and selectedIndex tells it
    // which cardList entry to remove.
    this.step = 1;
    this.ready = false;
    this.selectedIndex = paramInt;
    this.dialog.showLoading(LanguageStrings.current.loadingText);
    this.engine.deleteCard(paramString);
  }

  @Override
  public final void getOrderValue(int paramInt)
  {
    this.mode = paramInt;
    // Only mode 0 acts: it opens page 2 (this page type) again with layout type 1, and skipOnce
    // lets the back key on that new page return without the exit prompt.
    if (this.mode == 0)
    {
      this.payData.skipOnce = true;
      this.payData.layoutType = 1;
      openSubPage(2);
    }
  }

  @Override
  public final void onBack()
  {
    if (this.payData.skipOnce)
    {
      // After one plain back, skipOnce is cleared so that the next back asks before exiting.
      super.onBack();
      this.payData.skipOnce = false;
      return;
    }
    // Otherwise the exit is confirmed through a dialog: CancelClickListener marks the order
    // cancelled and leaves payment, and ExitDialogListener handles the other button.
    CancelClickListener localCancelClickListener = new CancelClickListener(this);
    ExitDialogListener localExitDialogListener = new ExitDialogListener(this);
    this.dialog.setButtonListeners(localCancelClickListener, localExitDialogListener);
    this.dialog.showAlert(LanguageStrings.current.exitTitle, LanguageStrings.current.exitMessage, LanguageStrings.current.exitConfirmText, LanguageStrings.current.exitCancelText);
  }

  @Override
  public final void onMessage(String paramString)
  {
    // List mode has no field, so the button state is left as it is.
    if (this.pinWidget != null)
      this.confirmButton.setEnabled(this.pinWidget.isFilled());
  }

  @Override
  public final void onResponse(JSONObject paramJSONObject)
  {
    dismissDialog();
    dismissDialog();
    // i is the error code shown at the end; it stays 2 only when a rules reply has neither rules
    // nor entrust rules. Example: rules [] and entrust_rules with one item opens page 5 and shows
    // no error.
    int i = 2;
    if (this.step == 2)
    {
      this.payData.rules = JsonUtil.getJSONArray(paramJSONObject, "rules");
      this.payData.entrustRules = JsonUtil.getJSONArray(paramJSONObject, "entrust_rules");
      this.payData.verifyFlag = JsonUtil.getString(paramJSONObject, "verify_flag");
      this.payData.entrustFlag = JsonUtil.getString(paramJSONObject, "entrust_flag");
      String str = JsonUtil.getString(paramJSONObject, "fail_continue");
      // Only "0", in any case, sets failContinue; a missing or different value leaves the earlier
      // setting unchanged.
      if ((str != null) && (str.equalsIgnoreCase("0")))
        this.payData.failContinue = true;
      // Page 6 is SmsPage, which builds its form from payData.rules; rules take precedence over
      // entrust rules when both are present.
      if ((this.payData.rules != null) && (this.payData.rules.length() > 0))
      {
        openSubPage(6);
        i = 0;
      }
      else if ((this.payData.entrustRules != null) && (this.payData.entrustRules.length() > 0))
      {
        openSubPage(5);
        i = 0;
      }
    }
    else
    {
      if (this.step == 1)
      {
        // Removes the entry recorded by deleteItem; -1 means no deletion is pending.
        if (this.selectedIndex != -1)
          this.payData.cardList.remove(this.selectedIndex);
        // With no cards left, hasCards is cleared and the whole content is rebuilt through
        // onContentReady; with cards left, the list widget is refreshed in place.
        if (this.payData.cardList.size() <= 0)
        {
          this.payData.hasCards = false;
          this.scrollContent.removeAllViews();
          onContentReady();
          this.cardListWidget = null;
        }
        else if (this.cardListWidget != null)
        {
          this.cardListWidget.refresh();
          this.selectedIndex = -1;
        }
      }
      // A reply to a deletion, or to any step other than 2, never shows an error.
      i = 0;
    }
    if (i != 0)
      showErrorForCode(i);
  }
}
