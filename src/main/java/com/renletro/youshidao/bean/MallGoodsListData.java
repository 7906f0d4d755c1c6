package com.renletro.youshidao.bean;

import org.json.JSONObject;

/**
 * A goods item of a shop category list: a ranking item with its info.
 */
public class MallGoodsListData extends MallGoodsRank {
    private static final long serialVersionUID = 1L;
    private String info;

    public MallGoodsListData(JSONObject json) {
        super(json);
        if (json.has("info")) {
            info = json.optString("info");
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
