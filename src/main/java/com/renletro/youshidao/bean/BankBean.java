/*
 * Reads a bound card's numeric id and display text from a JSON object; missing keys leave id at 0
 * and card_info null.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bound bank card offered for withdrawals: its id and its display text.
 */
public class BankBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String card_info;

    public BankBean(JSONObject json) {
        if (json.has("id")) {
            // optInt also accepts a numeric string, so "12" gives 12; a non-numeric value gives 0.
            id = json.optInt("id");
        }
        if (json.has("card_info")) {
            card_info = json.optString("card_info");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCard_info() {
        return card_info;
    }

    public void setCard_info(String card_info) {
        this.card_info = card_info;
    }
}
