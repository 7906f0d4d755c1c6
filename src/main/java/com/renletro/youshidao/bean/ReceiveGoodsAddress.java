/*
 * Holds one delivery address parsed from a JSON object, with every field stored as a String. Each
 * field is copied only when its key exists and stays null otherwise. optString turns a numeric
 * value into text, so an address_id of 12 becomes "12" and a numeric is_default of 1 becomes "1".
 * The setters let callers change any field after parsing.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A delivery address of the user. is_default is "1" for the default address.
 */
public class ReceiveGoodsAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, so callers compare or send it as a string whatever JSON type the server used.
     */
    private String address_id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Compared as a string: only the text "1" marks the default, and a missing key leaves null.
     */
    private String is_default;

    public ReceiveGoodsAddress(JSONObject json) {
        // Each has() check keeps an absent key as null, which callers can tell apart from an empty
        // value sent by the server.
        if (json.has("address_id")) {
            address_id = json.optString("address_id");
        }
        if (json.has("name")) {
            name = json.optString("name");
        }
        if (json.has("phone")) {
            phone = json.optString("phone");
        }
        if (json.has("province")) {
            province = json.optString("province");
        }
        if (json.has("city")) {
            city = json.optString("city");
        }
        if (json.has("area")) {
            area = json.optString("area");
        }
        if (json.has("address")) {
            address = json.optString("address");
        }
        if (json.has("is_default")) {
            is_default = json.optString("is_default");
        }
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
