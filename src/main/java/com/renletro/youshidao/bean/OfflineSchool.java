package com.renletro.youshidao.bean;

import org.json.JSONObject;

/**
 * A school (organisation) of the offline-course filter.
 */
public class OfflineSchool extends IdTitleBean {
    private static final long serialVersionUID = 1L;

    public OfflineSchool(JSONObject json) {
        super(json);
    }
}
