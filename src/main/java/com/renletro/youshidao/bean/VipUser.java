/*
 * Holds the name and avatar of a newly joined VIP member, parsed from a JSON object. Unlike the
 * lenient beans, a null object throws DataInvalidException, so callers building a list must catch
 * it per entry.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A newly joined VIP member: name and avatar.
 */
public class VipUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uname;
    private String user_head_portrait;

    public VipUser(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        // Each field is read only when its key exists, so a missing uname stays null.
        if (json.has("uname")) {
            uname = json.optString("uname");
        }
        if (json.has("user_head_portrait")) {
            user_head_portrait = json.optString("user_head_portrait");
        }
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUser_head_portrait() {
        return user_head_portrait;
    }

    public void setUser_head_portrait(String user_head_portrait) {
        this.user_head_portrait = user_head_portrait;
    }
}
