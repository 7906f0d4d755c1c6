/*
 * Reads a bank card from a JSON object strictly: each value but location is read with a throwing
 * getter, so one missing or badly typed field aborts the whole card with JSONException. province,
 * city and area become ints and the rest stay strings. Every field but location has a setter, so
 * location cannot change after parsing.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bank card as entered on the add-card screen. province/city/area are area ids.
 */
public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;
    private int province;
    private int city;
    private int area;
    private String bankofdeposit;
    private String account;
    private String accountmaster;
    private String tel_num;
    private String accounttype;
    private String location;

    /**
     * Every field but location is required.
     */
    public BankCard(JSONObject json) throws JSONException {
        // getInt accepts a number or a numeric string, so "12" gives 12, while "abc" or a missing
        // key throws.
        province = json.getInt("province");
        city = json.getInt("city");
        area = json.getInt("area");
        // getString turns a non-string value into text, so the number 6222 becomes "6222", but it
        // throws on a missing key.
        bankofdeposit = json.getString("bankofdeposit");
        account = json.getString("account");
        accountmaster = json.getString("accountmaster");
        tel_num = json.getString("tel_num");
        accounttype = json.getString("accounttype");
        // optString gives the empty string, not null, when location is missing, and there is no
        // setter, so getLocation never returns null.
        location = json.optString("location");
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getBankofdeposit() {
        return bankofdeposit;
    }

    public void setBankofdeposit(String bankofdeposit) {
        this.bankofdeposit = bankofdeposit;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountmaster() {
        return accountmaster;
    }

    public void setAccountmaster(String accountmaster) {
        this.accountmaster = accountmaster;
    }

    public String getTel_num() {
        return tel_num;
    }

    public void setTel_num(String tel_num) {
        this.tel_num = tel_num;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getLocation() {
        return location;
    }
}
