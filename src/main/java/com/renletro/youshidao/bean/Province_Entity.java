/*
 * A province, built entirely by the IdTitleBean constructor from its JSON object.
 */
package com.renletro.youshidao.bean;

import org.json.JSONObject;

/**
 * A province.
 */
public class Province_Entity extends IdTitleBean {
    private static final long serialVersionUID = 1L;

    public Province_Entity(JSONObject json) {
        super(json);
    }
}
