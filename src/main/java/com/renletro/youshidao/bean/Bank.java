package com.renletro.youshidao.bean;

import org.json.JSONObject;

/**
 * A bank of the bank list.
 */
public class Bank extends IdTitleBean {
    private static final long serialVersionUID = 1L;

    public Bank(JSONObject json) {
        super(json);
    }
}
