/*
 * Holds one banner advert read from a JSON object, with setters so either field can be changed
 * after parsing.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A banner advert: its image ("banner") and the link it opens ("bannerurl").
 */
public class AdvertBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String banner;
    private String bannerurl;

    public AdvertBean(JSONObject json) {
        // A missing key leaves the field null rather than empty; json itself must not be null.
        if (json.has("banner")) {
            banner = json.optString("banner");
        }
        if (json.has("bannerurl")) {
            bannerurl = json.optString("bannerurl");
        }
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }
}
