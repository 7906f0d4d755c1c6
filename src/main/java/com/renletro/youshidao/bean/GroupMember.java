/*
 * Parses one group-member JSON object into ids, name, avatar and an admin flag, leaving missing
 * string keys null. The object is serializable and settable after parsing.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member of a group. is_admin is 1 for an admin.
 */
public class GroupMember implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uid;
    private String gid;
    private String uname;
    private String userface;
    private int is_admin;

    /**
     * There is no null guard, so a null json throws a NullPointerException at the first has()
     * call.
     */
    public GroupMember(JSONObject json) {
        if (json.has("uid")) {
            uid = json.optString("uid");
        }
        if (json.has("gid")) {
            gid = json.optString("gid");
        }
        if (json.has("uname")) {
            uname = json.optString("uname");
        }
        if (json.has("userface")) {
            userface = json.optString("userface");
        }
        if (json.has("is_admin")) {
            // optInt parses both 1 and "1"; a missing or non-numeric value gives 0, which reads as
            // not an admin.
            is_admin = json.optInt("is_admin");
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }
}
