/*
 * Base screen for the payment pages, which subclasses fill in. The constructor takes the engine,
 * pay data and dialog from the hosting activity's shared objects. buildLayout stacks a top
 * container, a collapsible order detail block and a scroll area, then calls the onContentReady
 * hook. createWidget builds form fields from JSON type names, and validateWidgets,
 * clearSensitiveInfo and dismissKeyboard work on lists of those fields. Server replies come in
 * through onResponse, because onAttachedToWindow registers the page with the engine. onResponse
 * either shows a localized error dialog or hands the reply's params to onMessageObject.
 * exitPayment reports payResult back in a form chosen by the session's reqId, then finishes the
 * activity.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.Language;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.JsonUtil;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.utils.ResponseListener;
import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.widgets.Cvn2Field;
import com.unionpay.mpay.widgets.CertIdField;
import com.unionpay.mpay.widgets.CertTypeField;
import com.unionpay.mpay.widgets.CardNumberField;
import com.unionpay.mpay.widgets.ClearableField;
import com.unionpay.mpay.widgets.Divider;
import com.unionpay.mpay.widgets.ExpandToggle;
import com.unionpay.mpay.widgets.ExpireField;
import com.unionpay.mpay.widgets.FormElement;
import com.unionpay.mpay.widgets.HiddenField;
import com.unionpay.mpay.widgets.MobileField;
import com.unionpay.mpay.widgets.NameField;
import com.unionpay.mpay.widgets.PayDialog2;
import com.unionpay.mpay.widgets.PayFormListener;
import com.unionpay.mpay.widgets.PaymentListener;
import com.unionpay.mpay.widgets.SmsElement;
import com.unionpay.mpay.widgets.TextField;
import com.unionpay.mpay.widgets.TextRow;
import com.unionpay.mpay.widgets.UPPinWidget;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.PayData;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener, PayCallback and PaymentListener, so a page is at once the engine's
 * reply target, the object the activity shows, and the listener of its own clearable fields.
 */
public abstract class UPViewBase extends RelativeLayout
    implements ResponseListener, PayCallback, PaymentListener {

    protected PayData payData;
    protected PayDialog2 dialog;
    protected Context context;
    protected UPPayEngine engine;
    /**
     * onBack ignores the back key while this is false. It starts true and onResponse sets it true
     * again, so a subclass that clears it while a request is pending blocks back navigation until
     * the reply arrives.
     */
    protected boolean ready;
    protected ViewGroup contentLayout;
    protected RelativeLayout scrollContent;
    /**
     * Stays null until buildOrderDetail runs; ToggleClickListener reads it on every click, so
     * clicks must not arrive before the order detail is built.
     */
    protected ExpandToggle expander;
    protected int pageMode;
    protected int pageId;
    protected ResourceManager resources;
    protected RelativeLayout topLayout;
    /**
     * respCode and respMsg hold the last parsed server reply; respMsg becomes the dialog text for
     * internal codes 3 and 17.
     */
    protected String respCode;
    protected String respMsg;

    /**
     * ctx must be a PayActivityEx or the cast throws. The engine and dialog are looked up by their
     * class names as keys, and the pay data by a null key.
     */
    public UPViewBase(Context ctx) {
        super(ctx);
        payData = null;
        dialog = null;
        resources = null;
        context = null;
        engine = null;
        respCode = null;
        respMsg = null;
        ready = true;
        topLayout = null;
        contentLayout = null;
        scrollContent = null;
        expander = null;
        pageMode = 0;
        context = ctx;
        PayActivityEx activity = (PayActivityEx) ctx;
        engine = (UPPayEngine) activity.getSharedObject(UPPayEngine.class.toString());
        payData = (PayData) activity.getSharedObject((String) null);
        dialog = (PayDialog2) activity.getSharedObject(PayDialog2.class.toString());
        resources = ResourceManager.getInstance(ctx);
        // Every page gets the same fixed id, 8888.
        setId(8888);
        // -1 is MATCH_PARENT in both directions, and the background colour -1 is opaque white.
        RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        setBackgroundColor(-1);
        Logger.info("uppayEx", (new StringBuilder()).append("UPViewBase:").append(toString()).toString());
    }

    /**
     * Linear, case-insensitive name match that returns the first hit, or null when no element
     * matches.
     */
    protected static FormElement findWidgetByName(List list, String name) {
        FormElement element;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            element = (FormElement) iterator.next();
            if (element.getName().equalsIgnoreCase(name)) {
                return element;
            }
        }

        return null;
    }

    /**
     * A comma goes before every value and the leading one is then dropped. Values "a" and "b"
     * build ",a,b" and return "a,b". A single empty value builds "," and returns "". An empty list
     * returns "".
     */
    protected static String joinValues(List list) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(",");
            buffer.append(((FormElement) list.get(i)).getValue());
        }

        String joined = buffer.toString();
        if (joined.length() > 0) {
            return joined.substring(1);
        } else {
            return joined;
        }
    }

    /**
     * Clears only PIN, CVN2 and expiry fields. Each of them is cast to ClearableField. A null or
     * empty list returns at once.
     */
    protected static void clearSensitiveInfo(List list) {
        Logger.debug("uppay", "clearSentiveInfo() +++");
        if (list == null || list.size() <= 0) {
            return;
        }
        FormElement element;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            element = (FormElement) iterator.next();
            if ((element instanceof UPPinWidget) || (element instanceof Cvn2Field)
                || (element instanceof ExpireField)) {
                ((ClearableField) element).clear();
            }
        }

        Logger.debug("uppay", "clearSentiveInfo() ---");
    }

    /**
     * Reads entry index of the JSONArray stored in cardMap under cardKey. When reading it throws
     * JSONException, the stack trace is printed and "" is returned.
     */
    private String getOrderValue(int index) {
        String value = "";
        try {
            value = (String) ((JSONArray) payData.cardMap.get(payData.cardKey)).get(index);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Builds a vertical group with one TextRow per row, from start inclusive to end exclusive,
     * with end clamped to rows.length(). For example start 2 and end 10 over 5 rows gives rows 2,
     * 3 and 4. When start is not below end the group is empty.
     */
    protected final LinearLayout createRowGroup(JSONArray rows, int start, int end) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(1);
        android.widget.LinearLayout.LayoutParams layoutParams =
            new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = GlobalConfig.sectionMargin;
        JSONObject row = null;
        do {
            if (start >= end || start >= rows.length()) {
                break;
            }
            try {
                row = rows.getJSONObject(start);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            TextRow textRow = new TextRow(context, GlobalConfig.contentWidth, row);
            group.addView(textRow);
            start++;
        } while (true);
        return group;
    }

    /**
     * Chooses the widget by the config's "type", ignoring case. A type not listed here returns
     * null. Input widgets get a width of contentWidth minus four widget margins; for example 600
     * and 10 give 560.
     */
    protected final FormElement createWidget(
        JSONObject config, PayFormListener formListener, boolean usePreset) {
        String type = JsonUtil.getString(config, "type");
        FormElement element = null;
        int width = GlobalConfig.contentWidth - GlobalConfig.widgetMargin * 4;
        if ("pan".equalsIgnoreCase(type)) {
            boolean editable = isInputEnabled();
            CardNumberField cardNumberField = new CardNumberField(context, width, config, editable);
            element = cardNumberField;
            // The card number and card info are filled in only when typing is disabled, meaning a
            // bound card is in use, and the caller asks for presets. They come from entries 1 and
            // 2 of the selected card's array.
            if (!isInputEnabled() && usePreset) {
                cardNumberField.setCardNumber(getOrderValue(1));
                cardNumberField.setCardInfo(getOrderValue(2));
            }
        } else if ("mobile".equalsIgnoreCase(type)) {
            element = new MobileField(context, width, config);
        } else if ("sms".equalsIgnoreCase(type)) {
            element = new SmsElement(context, width, config, formListener);
        } else if ("cvn2".equalsIgnoreCase(type)) {
            element = new Cvn2Field(context, width, config);
        } else if ("expire".equalsIgnoreCase(type)) {
            element = new ExpireField(context, width, config);
        } else if ("pwd".equalsIgnoreCase(type)) {
            // The PIN widget needs the engine's PIN key, so the engine must already be present.
            element = new UPPinWidget(context, engine.getPinKey(), width, config);
        } else if ("text".equalsIgnoreCase(type)) {
            element = new TextField(context, width, config);
        } else if ("string".equalsIgnoreCase(type)) {
            // "string" rows are plain display rows and use the TextRow constructor without a
            // width.
            element = new TextRow(context, config);
        } else if ("cert_id".equalsIgnoreCase(type)) {
            element = new CertIdField(context, width, config);
        } else if ("cert_type".equalsIgnoreCase(type)) {
            element = new CertTypeField(context, width, config);
        } else if ("name".equalsIgnoreCase(type)) {
            element = new NameField(context, width, config);
        } else if ("hidden".equalsIgnoreCase(type)) {
            element = new HiddenField(context, config);
        }
        // Clearable fields report to this page as their listener.
        if (element != null && (element instanceof ClearableField)) {
            ((ClearableField) element).setListener(this);
        }
        return element;
    }

    /**
     * Hook run last in buildLayout, once scrollContent exists, so a subclass can add its form
     * there.
     */
    protected void onContentReady() {
    }

    /**
     * Requires contentLayout to exist, so buildLayout calls it. In mode 0 up to the first two rows
     * stay visible and the rest go into a hidden group. In any other mode every row starts hidden.
     * For example, with 5 rows in mode 0, rows 0 and 1 show and rows 2 to 4 collapse.
     */
    protected void buildOrderDetail(int mode) {
        JSONArray detail = payData.orderDetail;
        if (detail == null) {
            Logger.error("uppay", "init order detail = null!!!");
            return;
        }
        int visibleCount = 0;
        if (mode == 0) {
            int count;
            if (detail.length() >= 2) {
                count = 2;
            } else {
                count = detail.length();
            }
            visibleCount = count;
            LinearLayout visibleGroup = createRowGroup(detail, 0, visibleCount);
            android.widget.LinearLayout.LayoutParams visibleParams =
                new android.widget.LinearLayout.LayoutParams(-1, -2);
            visibleParams.topMargin = GlobalConfig.sectionMargin;
            contentLayout.addView(visibleGroup, visibleParams);
        }
        // The collapsible group takes everything from visibleCount to the end. With 2 or fewer
        // rows in mode 0 it holds no rows and may hold only the note.
        LinearLayout hiddenGroup = createRowGroup(detail, visibleCount, payData.orderDetail.length());
        String note = JsonUtil.getString(payData.orderNote, "value");
        // A non-empty order note goes below a divider inside the collapsible group, so it appears
        // only when the group is expanded.
        if (note.length() > 0) {
            Divider divider = new Divider(context, 0xffb7cbe4);
            android.widget.LinearLayout.LayoutParams dividerParams =
                new android.widget.LinearLayout.LayoutParams(-1, GlobalConfig.dividerHeight);
            dividerParams.setMargins(
                GlobalConfig.dividerMargin, GlobalConfig.dividerMargin,
                GlobalConfig.dividerMargin, GlobalConfig.dividerMargin);
            hiddenGroup.addView(divider, dividerParams);
            hiddenGroup.addView(new TextRow(context, payData.orderNote));
        }
        // The group starts GONE. It is added before the expander so the indicator sits beneath it.
        // The click listener goes on the whole contentLayout, so a tap anywhere in that block
        // toggles it.
        hiddenGroup.setVisibility(8);
        android.widget.LinearLayout.LayoutParams hiddenParams =
            new android.widget.LinearLayout.LayoutParams(-1, -2);
        // Only mode 1 gives this group a top margin; mode 0 already has a margin on the visible
        // group above it.
        if (mode == 1) {
            hiddenParams.topMargin = GlobalConfig.sectionMargin;
        }
        contentLayout.addView(hiddenGroup, hiddenParams);
        expander = new ExpandToggle(context);
        contentLayout.addView(expander);
        contentLayout.setOnClickListener(new ToggleClickListener(this, hiddenGroup));
    }

    /**
     * A non-zero transport code goes straight to showErrorForCode. Code 0 means a body arrived,
     * and that body is then mapped to an internal code.
     */
    @Override
    public final void onResponse(int code, String response) {
        int errorCode;
        // Reset first, so back navigation works again even when the reply is an error.
        ready = true;
        Logger.debug("uppay", (new StringBuilder()).append(" ").append(toString()).toString());
        errorCode = 0;
        if (code == 0) {
            Logger.debug("uppay", "parserResponseMesage() +++");
            errorCode = 2;
            JSONObject params = null;
            // A missing or empty body, like JSON that fails to parse, ends as code 2, the
            // message-format error.
            if (response == null || response.length() == 0) {
                errorCode = 2;
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    respCode = JsonUtil.getString(json, "resp");
                    respMsg = JsonUtil.getString(json, "msg");
                    params = JsonUtil.getObject(json, "params");
                    // "00" is success, "21" is an order timeout, anything else a failed transaction
                    if (!respCode.equalsIgnoreCase("00")) {
                        if (respCode.equalsIgnoreCase("21")) {
                            errorCode = 17;
                            Logger.debug("uppay", " ERROR_ORDER_TIMEOUT");
                        } else {
                            errorCode = 3;
                            Logger.debug("uppay", " ERROR_TRANSACTION");
                        }
                    } else {
                        errorCode = 0;
                    }
                } catch (JSONException exception) {
                    errorCode = 2;
                }
            }
            if (errorCode == 2) {
                Logger.debug("uppay", " ERROR_MSG_FORMAT");
            }
            if (errorCode != 0) {
                String lastRespCode = respCode;
                String lastRespMsg = respMsg;
                showErrorForCode(errorCode);
            } else {
                // Only resp "00" reaches here, and then the reply's params object goes to the
                // subclass.
                onMessageObject(params);
            }
            Logger.debug("uppay", "parserResponseMesage() ---");
        } else {
            showErrorForCode(code);
        }
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * The fatal flag goes to ErrorDialogListener, which is set as the dialog's listener before
     * showing. Title and button text come from the current language, so dialog must not be null.
     */
    protected final void showErrorDialog(String message, boolean fatal) {
        ErrorDialogListener listener = new ErrorDialogListener(this, fatal);
        Logger.debug("uppay", " showErrDialog(msg, boolean)  ");
        dialog.setListeners(listener, null);
        dialog.showMessage(Language.current.errorTitle, message, Language.current.okText);
    }

    /**
     * Hook run right after the top container exists and before the content is laid out below it,
     * so a subclass can fill topLayout first.
     */
    protected void onSetupExtra() {
    }

    /**
     * Order matters: the content is placed BELOW the top container by id, and the scroll area
     * BELOW the content, so each id must exist before the next view is added. buildOrderDetail
     * needs contentLayout set.
     */
    protected final void buildLayout(int mode) {
        topLayout = addTopContainer();
        onSetupExtra();
        int topId = topLayout.getId();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(1);
        // The id is taken from hashCode so that the scroll area's BELOW rule can refer to it.
        content.setId(content.hashCode());
        android.widget.RelativeLayout.LayoutParams contentParams =
            new android.widget.RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is RelativeLayout.BELOW.
        contentParams.addRule(3, topId);
        addView(content, contentParams);
        contentLayout = content;
        contentLayout.setBackgroundColor(0xffeefffe);
        buildOrderDetail(mode);
        int contentId = contentLayout.getId();
        android.widget.RelativeLayout.LayoutParams scrollParams =
            new android.widget.RelativeLayout.LayoutParams(-1, -1);
        scrollParams.bottomMargin = GlobalConfig.pageMargin;
        // Rule 12 is ALIGN_PARENT_BOTTOM. Together with BELOW the content, the scroll view fills
        // the space between the content and the bottom margin.
        scrollParams.addRule(12, -1);
        scrollParams.addRule(3, contentId);
        ScrollView scrollView = new ScrollView(context);
        addView(scrollView, scrollParams);
        RelativeLayout scrollBody = new RelativeLayout(context);
        int padding = GlobalConfig.pageMargin;
        scrollBody.setPadding(padding, 0, padding, 0);
        scrollView.addView(scrollBody, new RelativeLayout.LayoutParams(-1, -1));
        scrollContent = scrollBody;
        onContentReady();
    }

    protected final void showErrorMessage(String message) {
        showErrorDialog(message, false);
    }

    /**
     * A back request is dropped while ready is false.
     */
    public void onBack() {
        if (ready) {
            goBack();
        }
    }

    /**
     * Codes 8, 17 and 19 are fatal: they set the session result to "fail" before showing the
     * dialog. Every other code shows a non-fatal dialog with its mapped message.
     */
    public void showErrorForCode(int code) {
        boolean fatal;
        fatal = false;
        String message;
        if (code == 8 || code == 17 || code == 19) {
            payData.session.payResult = "fail";
            fatal = true;
            Logger.debug("uppay", "showErrDialog 1");
            message = getErrorMessage(code);
        } else {
            Logger.debug("uppay", "showErrDialog 2");
            message = getErrorMessage(code);
        }
        showErrorDialog(message, fatal);
    }

    /**
     * Checks in list order and stops at the first bad field. Emptiness is tested before validity,
     * so an empty field always gets the empty-field message. An empty list returns true.
     */
    protected final boolean validateWidgets(List list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            FormElement element = (FormElement) iterator.next();
            String format = null;
            Object formatArgs[] = null;
            if (!element.isFilled()) {
                format = Language.current.emptyFieldFormat;
                formatArgs = (new Object[]{
                    element.getLabel()
                });
            } else if (!element.isValid()) {
                format = Language.current.invalidFieldFormat;
                formatArgs = (new Object[]{
                    element.getLabel()
                });
            }
            if (formatArgs != null) {
                showErrorDialog(String.format(format, formatArgs), false);
                return false;
            }
        }

        return true;
    }

    /**
     * Codes 3 and 17 show the server's own msg. Codes 10 to 15, 18 and any code not listed show
     * the default message.
     */
    protected final String getErrorMessage(int code) {
        switch (code) {
            case 2:
                return Language.current.msgFormatErrorMessage;

            case 3:
            case 17:
                return respMsg;

            case 4:
                return Language.current.errorCode4Message;

            case 5:
                return Language.current.errorCode5Message;

            case 6:
                return Language.current.errorCode6Message;

            case 7:
                return Language.current.errorCode7Message;

            case 8:
                return Language.current.errorCode8Message;

            case 9:
                return Language.current.errorCode9Message;

            case 16:
                return Language.current.errorCode16Message;

            case 19:
                return Language.current.errorCode19Message;

            case 20:
                return Language.current.errorCode20Message;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
            default:
                return Language.current.defaultErrorMessage;
        }
    }

    /**
     * Another scroll area without the order detail block. It is placed BELOW topLayout only when a
     * top container was created, otherwise it starts at the top. setFillViewport stretches short
     * content to the visible height.
     */
    protected void buildScrollArea() {
        android.widget.RelativeLayout.LayoutParams scrollParams =
            new android.widget.RelativeLayout.LayoutParams(-1, -1);
        scrollParams.bottomMargin = GlobalConfig.pageMargin;
        scrollParams.addRule(12, -1);
        if (topLayout != null) {
            scrollParams.addRule(3, topLayout.getId());
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        addView(scrollView, scrollParams);
        RelativeLayout scrollBody = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams bodyParams =
            new android.widget.RelativeLayout.LayoutParams(-1, -1);
        // Rules 9 and 11 are ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT, so the body spans the full
        // width.
        bodyParams.addRule(9, -1);
        bodyParams.addRule(11, -1);
        scrollView.addView(scrollBody, bodyParams);
        scrollContent = scrollBody;
    }

    /**
     * Returns true only when a PIN keyboard was open. It hides just the first open one it finds.
     * The system soft keyboard is hidden every time, even when the list is null.
     */
    protected final boolean dismissKeyboard(List list) {
        boolean hidden;
        hidden = false;
        if (list != null) {
            UPPinWidget pinWidget;
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                FormElement element = (FormElement) iterator.next();
                if (element instanceof UPPinWidget) {
                    pinWidget = (UPPinWidget) element;
                    if (pinWidget.isKeyboardShown()) {
                        pinWidget.hideKeyboard();
                        hidden = true;
                        break;
                    }
                }
            } while (true);
        }
        ((InputMethodManager) context.getSystemService("input_method"))
            .hideSoftInputFromWindow(getWindowToken(), 0);

        return hidden;
    }

    /**
     * Rule 10 is ALIGN_PARENT_TOP. The id comes from hashCode so later views can be placed BELOW
     * this container.
     */
    protected final RelativeLayout addTopContainer() {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setId(container.hashCode());
        android.widget.RelativeLayout.LayoutParams layoutParams =
            new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(10, -1);
        addView(container, layoutParams);
        return container;
    }

    /**
     * Maps page numbers to new page views. Pages 3, 4 and any unknown number leave view null, and
     * then nothing is shown.
     */
    protected final void openSubPage(int page) {
        PayActivityEx activity = (PayActivityEx) context;
        UPViewBase view;
        PayCallback callback;
        switch (page) {
            case 5:
                view = new InfoPage(context);
                break;

            case 6:
                view = new SmsPage(context);
                break;

            case 7:
                view = new ConfirmPage(context);
                break;

            case 8:
                view = new ResultPage(context);
                break;

            case 9:
                view = new TextPage(context);
                break;

            case 10:
                view = new ProfileFormView(context);
                break;

            case 11:
                view = new PinPage(context);
                break;

            case 2:
                view = new CardPayPage(context);
                break;

            case 3:
            case 4:
            default:
                view = null;
                break;
        }
        callback = view;
        if (callback != null) {
            activity.showView(callback);
        }
    }

    /**
     * Input is disabled only when a bound card exists and the user has not chosen a new card; each
     * other combination allows typing.
     */
    protected final boolean isInputEnabled() {
        return !payData.hasBoundCard || payData.useNewCard;
    }

    protected final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * When payResult is empty the activity just finishes without reporting. reqId values not
     * handled below also only finish.
     */
    public final void exitPayment() {
        Logger.info("uppay", "exit() +++");
        Logger.debug("uppay", (new StringBuilder()).append("reqId=").append(payData.session.reqId).toString());
        PayActivityEx activity = (PayActivityEx) context;
        if (payData.session.payResult.length() > 0) {
            Logger.debug("uppay", (new StringBuilder()).append("result=").append(payData.session.payResult).toString());
            String currentResult;
            switch (payData.session.reqId) {
                default:
                    break;

                // reqId 0 and 2 return RESULT_OK (-1) with the result under "pay_result".
                case 0:
                case 2:
                    currentResult = payData.session.payResult;
                    Logger.info("uppay", "notifyAppResult() +++");
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", payData.session.payResult);
                    activity.setResult(-1, intent);
                    Logger.info("uppay", "notifyAppResult() ---");
                    break;

                // reqId 3 returns the result plus the session's account ids and card details as
                // extras.
                case 3:
                    currentResult = payData.session.payResult;
                    Logger.info("uppay", "notifyTencentJarResult() +++");
                    Intent tencentIntent = new Intent();
                    tencentIntent.putExtra("pay_result", payData.session.payResult);
                    tencentIntent.putExtra("tencentWID", payData.session.tencentWid);
                    tencentIntent.putExtra("tencentUID", payData.session.tencentUid);
                    tencentIntent.putExtra("bankInfo", payData.session.bankInfo);
                    tencentIntent.putExtra("cardType", payData.session.cardType);
                    tencentIntent.putExtra("cardNo", payData.session.cardNo);
                    Logger
                        .info(
                            "uppay", (new StringBuilder()).append("wID:").append(
                                payData.session.tencentWid).append(
                                "\n uID:").append(payData.session.tencentUid).toString());

                    activity.setResult(-1, tencentIntent);
                    Logger.info("uppay", "notifyTencentJarResult() ---");
                    break;

                // The result becomes a flag: "1" for fail, "-1" for cancel, and "0" for any other
                // value. The flag is appended to resultUrl, so a url ending in "code=" with result
                // "cancel" gives "code=-1".
                case 1:
                case 4:
                case 1000:
                    String result = payData.session.payResult;
                    Logger.info("uppay", " notifyBrowserResult() +++ ");
                    String resultFlag = "0";
                    if (result.equalsIgnoreCase("fail")) {
                        resultFlag = "1";
                    } else if (result.equalsIgnoreCase("cancel")) {
                        resultFlag = "-1";
                    }
                    Intent resultIntent = null;
                    switch (payData.session.reqId) {
                        case 1:
                            resultIntent = new Intent(payData.session.callbackAction);
                            Logger.info("uppay", " other browser ");
                            break;

                        // reqId 4 first broadcasts an inactive activity state, then prepares the
                        // fixed result action.
                        case 4:
                            Intent stateIntent = new Intent(
                                "com.UCMobile.PluginApp.ActivityState");

                            stateIntent.putExtra("ActivityState", "inactive");
                            stateIntent.addCategory("android.intent.category.DEFAULT");
                            activity.sendBroadcast(stateIntent);
                            resultIntent = new Intent("com.unionpay.uppay.resultURL");
                            Logger.info("uppay", " uc browser ");
                            break;
                    }
                    String resultUrl = (new StringBuilder()).append(payData.resultUrl).append(
                        resultFlag).toString();

                    Logger.debug("uppay", (new StringBuilder()).append("result URL= ").append(
                        resultUrl).toString());
                    // reqId 1000 opens the result url in a browser. reqId 1 and 4 broadcast it
                    // under "ResultURL" instead.
                    if (1000 == payData.session.reqId) {
                        Uri uri = Uri.parse(resultUrl);
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        viewIntent.addCategory("android.intent.category.BROWSABLE");
                        activity.startActivity(viewIntent);
                    } else {
                        resultIntent.putExtra("ResultURL", resultUrl);
                        activity.sendBroadcast(resultIntent);
                    }
                    Logger.info("uppay", " notifyBrowserResult() --- ");
                    break;
            }
        }
        activity.finish();
        Logger.info("uppay", "exit() +++");
    }

    /**
     * Delegates to the hosting activity. onBack calls it only when ready is true.
     */
    public final void goBack() {
        ((PayActivityEx) context).goBack();
    }

    protected final boolean isDialogShowing() {
        boolean showing;
        if (dialog == null || !dialog.isShowing()) {
            showing = false;
        } else {
            showing = true;
        }
        Logger.debug("uppay", (new StringBuilder()).append(" dialog showing:").append(showing).toString());
        return showing;
    }

    /**
     * The engine is shared by every page, and each attach re-registers this page as its response
     * listener, so replies go to the page most recently attached.
     */
    @Override
    protected void onAttachedToWindow() {
        Logger.info("uppayEx", (new StringBuilder()).append(toString()).append(" onAttachedToWindow()").toString());
        super.onAttachedToWindow();
        engine.setResponseListener(this);
    }
}
