/*
 * Holds one tracking result read from a JSON object: nu, com, a state integer and an ordered list
 * of location entries. The JSON constructor copies each key only when it is present, so absent
 * keys leave null or 0. It builds the list by passing each element of the "data" array to
 * LogisticsLocationBean, keeping the array's order.
 */
package com.renletro.youshidao.moudle.owner.orders.bean;

import com.renletro.youshidao.my.MyBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsBean extends MyBean{
    private String nu;
    private String com;
    private int state;
    /**
     * Stays null, not empty, when the JSON has no "data" key.
     */
    private ArrayList<LogisticsLocationBean> data;

    public LogisticsBean(){}

    public LogisticsBean(JSONObject item){
        if (item.has("nu")) setNu(item.optString("nu"));
        if (item.has("com")) setCom(item.optString("com"));
        if (item.has("state")) setState(item.optInt("state"));

        // The key must hold an array of objects. Another value makes optJSONArray return null and
        // the loop throw NullPointerException, and a non-object element passes null to
        // LogisticsLocationBean.
        if (item.has("data")){
            ArrayList<LogisticsLocationBean> dataList = new ArrayList<>();
            JSONArray array = item.optJSONArray("data");
            for (int i = 0; i < array.length(); i++){
                dataList.add(new LogisticsLocationBean(array.optJSONObject(i)));
            }
            setData(dataList);
        }
    }

    public void setData(ArrayList<LogisticsLocationBean> data) {
        this.data = data;
    }

    public ArrayList<LogisticsLocationBean> getData() {
        return data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getCom() {
        return com;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public String getNu() {
        return nu;
    }
}
