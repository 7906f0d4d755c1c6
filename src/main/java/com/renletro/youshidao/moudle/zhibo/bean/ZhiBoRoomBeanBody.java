/*
 * Holds the fields of a room's body object: ids, account, room number, several passwords, a
 * playback address and two flags, all read by the JSON constructor. Each field is set only when
 * its key is present, so missing keys leave strings null, uid 0 and the flags false. The two flags
 * are read differently: is_live compares an integer with 1, while playback expects a JSON boolean.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ZhiBoRoomBeanBody implements Serializable {
    private int uid;
    private String domain;
    private String account;

    private String number;
    private String pwd;
    private String join_pwd;

    private String roomid;

    // 回放标识
    private boolean playback;

    // 是否可以进入直播
    private boolean is_live;

    // 直播密码
    private String livePass;
    // 用户密码
    private String userPass;

    /**
     * A plain string here, unlike the nested object under the same key name that ZhiBoRoomBean
     * builds one level up.
     */
    private String livePlayback;// 回放地址

    public String getLivePlayback() {
        return livePlayback;
    }

    public void setLivePlayback(String livePlayback) {
        this.livePlayback = livePlayback;
    }

    public boolean isPlayback() {
        return playback;
    }

    public void setPlayback(boolean playback) {
        this.playback = playback;
    }

    public String getLivePass() {
        return livePass;
    }

    public void setLivePass(String livePass) {
        this.livePass = livePass;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public boolean is_live() {
        return is_live;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getJoin_pwd() {
        return join_pwd;
    }

    public void setJoin_pwd(String join_pwd) {
        this.join_pwd = join_pwd;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public ZhiBoRoomBeanBody() {
        super();
    }

    /**
     * Prints only six fields; roomid, the two passes, the flags and the playback address are left
     * out.
     */
    @Override
    public String toString() {
        return "[  domain = " + domain + " uid = " + uid + " account = " + account + " number= " + number + " pwd = " + pwd + " join_pwd = " + join_pwd + " ]";
    }

    public ZhiBoRoomBeanBody(JSONObject data) {

        if (data.has("uid")) {
            setUid(data.optInt("uid"));
        }

        if (data.has("domain")) {
            setDomain(data.optString("domain"));
        }

        if (data.has("account")) {
            setAccount(data.optString("account"));
        }

        if (data.has("livePlayback")) {
            setLivePlayback(data.optString("livePlayback"));
        }
        if (data.has("pwd")) {
            setPwd(data.optString("pwd"));
        }

        if (data.has("number")) {
            setNumber(data.optString("number"));
        }
        if (data.has("join_pwd")) {
            setJoin_pwd(data.optString("join_pwd"));
        }
        if (data.has("roomid")) {
            setRoomid(data.optString("roomid"));
        }
        if (data.has("userPass")) {
            setUserPass(data.optString("userPass"));
        }
        if (data.has("livePass")) {
            setLivePass(data.optString("livePass"));
        }

        if (data.has("is_live")) {
            // is_live of 1 gives true; 0, another number or text that isn't a number gives false.
            setIs_live(data.optInt("is_live") == 1);
        }
        if (data.has("playback")) {
            // optBoolean accepts a JSON boolean or the text true/false in any case, so a number
            // such as 1 reads as false, unlike is_live above.
            setPlayback(data.optBoolean("playback"));
        }
    }
}
