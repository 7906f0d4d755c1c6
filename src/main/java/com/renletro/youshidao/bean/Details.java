/*
 * Turns one JSON object of an account-details list into a serializable row of four strings. The
 * constructor copies each key that is present and leaves absent ones null, and the setters let
 * callers change any field afterwards. A null object is rejected with DataInvalidException instead
 * of producing an empty row.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One line of the account details (balance, points): time, note, type ("消费", "充值", ...) and
 * amount.
 */
public class Details implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ctime;
    private String note;
    private String type;
    private String num;

    /**
     * Each has() check keeps a missing key as null rather than the empty string optString would
     * give, so callers can tell an absent note from a blank one.
     */
    public Details(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        if (json.has("ctime")) {
            ctime = json.optString("ctime");
        }
        if (json.has("note")) {
            note = json.optString("note");
        }
        if (json.has("type")) {
            type = json.optString("type");
        }
        if (json.has("num")) {
            num = json.optString("num");
        }
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
