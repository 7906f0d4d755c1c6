/*
 * Parses one bound-card JSON object into id, bank name and card ending, rejecting a null object
 * with DataInvalidException and leaving absent keys null. The object is serializable and each
 * field settable.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bound bank card: id, bank name (accounttype) and the card number's last digits.
 */
public class MyBank implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String accounttype;
    /**
     * Only the ending of the card number is stored, as text, so leading zeros such as "0042"
     * survive when the server sends a string.
     */
    private String card_info_endnum;

    public MyBank(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        if (json.has("id")) {
            id = json.optString("id");
        }
        if (json.has("accounttype")) {
            accounttype = json.optString("accounttype");
        }
        if (json.has("card_info_endnum")) {
            card_info_endnum = json.optString("card_info_endnum");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getCard_info_endnum() {
        return card_info_endnum;
    }

    public void setCard_info_endnum(String card_info_endnum) {
        this.card_info_endnum = card_info_endnum;
    }
}
