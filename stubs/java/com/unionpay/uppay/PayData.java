// Stand-in for the UnionPay plugin's payment state shared by its pages.
package com.unionpay.uppay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PayData {
    public static class Session {
        public int reqId;
        public String payResult = "";
        public String tencentWid = "";
        public String tencentUid = "";
        public String bankInfo = "";
        public String cardType = "";
        public String cardNo = "";
        public String callbackAction = "";
    }

    public static class OrderInfo {
        public String status = "";
        public String cardTail = "";
    }

    /** The pay result list, which also carries the order's final status. */
    public static class ResultArray extends JSONArray {
        public String status = "";
    }

    public Session session = new Session();
    public OrderInfo orderInfo = new OrderInfo();
    public ResultArray result;
    public String resultUrl = "";

    public JSONArray orderDetail;
    public JSONObject orderNote;
    public JSONObject cardMap = new JSONObject();
    public String cardKey = "";
    public ArrayList<Object> cardList;
    public int selectedIndex;
    public boolean hasCards;
    public boolean hasBoundCard;
    public boolean useNewCard;
    public int layoutType;
    public boolean skipOnce;

    public String payType = "";
    public String pin = "";
    public JSONArray rules;
    public JSONArray entrustRules;
    public String verifyFlag = "";
    public String entrustFlag = "";
    public boolean failContinue;
    public String submitType = "";
    public String submitData = "";
    public String openUpgradeFlag = "";
    public String temporaryPayFlag = "";
    public String temporaryPayInfo = "";

    public JSONArray smsFormRows;
    public String smsRequest = "";
    public String rulesRequest = "";
    public boolean canRetry;

    public JSONArray profileFields;
    public String sessionKey = "";
    public String openInfo = "";
    public String openRulesMessage = "";
    public JSONArray openRules;
}
