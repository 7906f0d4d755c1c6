package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A goods item of a shop category list.
 */
public class MallGoodsListData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cover;
    private String title;
    private String info;
    private String stock;
    private String price;

    public MallGoodsListData(JSONObject json) {
        if (json.has("cover")) {
            cover = json.optString("cover");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("info")) {
            info = json.optString("info");
        }
        if (json.has("stock")) {
            stock = json.optString("stock");
        }
        if (json.has("price")) {
            price = json.optString("price");
        }
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
