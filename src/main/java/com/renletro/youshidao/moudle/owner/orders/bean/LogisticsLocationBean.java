/*
 * Holds one tracking step read from a JSON object: time, ftime and context strings. Each is copied
 * only when its key is present, so absent keys stay null. LogisticsBean builds these from its data
 * array.
 */
package com.renletro.youshidao.moudle.owner.orders.bean;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

public class LogisticsLocationBean extends MyBean{
    private String time;
    private String ftime;
    private String context;

    public LogisticsLocationBean(){}

    /**
     * A null item throws NullPointerException at the first has call.
     */
    public LogisticsLocationBean(JSONObject item){
        if (item.has("time")) setTime(item.optString("time"));
        if (item.has("ftime")) setFtime(item.optString("ftime"));
        if (item.has("context")) setContext(item.optString("context"));
    }


    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getFtime() {
        return ftime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
