/*
 * Holds one Q&A question, filled either from a JSON object or from a Parcel. The JSON constructor
 * requires id and uid and sets each other field only when its key is present, so absent keys keep
 * the Java defaults (0, null, false) and an empty tags array. writeToParcel and the Parcel
 * constructor handle the same fields in the same order, and CREATOR lets the framework rebuild an
 * instance from a Parcel.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question of the Q&A section, passed to its detail screen as a Parcelable. tags is a JSON array
 * of tag names; follow_state is 1 when the viewer follows the asker.
 */
public class Qa implements Parcelable {
    private int id;
    private int uid;
    private String wd_description;
    private int wd_browse_count;
    private int wd_comment_count;
    private String ctime;
    private String username;
    private String userface;
    /**
     * Starts as an empty array, so getTags returns a non-null value when the tags key is absent or
     * not an array.
     */
    private String[] tags = new String[0];
    private boolean follow_state;

    /**
     * id and uid are required.
     */
    public Qa(JSONObject json) throws JSONException {
        // getInt throws JSONException when id or uid is missing or cannot be read as an int, so no
        // Qa is built without both.
        id = json.getInt("id");
        uid = json.getInt("uid");
        // Each optional field is read only when its key exists, so an absent key leaves null or 0
        // rather than optString's empty string.
        if (json.has("wd_description")) {
            wd_description = json.optString("wd_description");
        }
        if (json.has("wd_browse_count")) {
            wd_browse_count = json.optInt("wd_browse_count");
        }
        if (json.has("wd_comment_count")) {
            wd_comment_count = json.optInt("wd_comment_count");
        }
        if (json.has("ctime")) {
            ctime = json.optString("ctime");
        }
        if (json.has("username")) {
            username = json.optString("username");
        }
        if (json.has("userface")) {
            userface = json.optString("userface");
        }
        if (json.has("follow_state")) {
            // Only the value 1 counts as following; 0, 2 or a non-numeric value all give false.
            follow_state = json.optInt("follow_state") == 1;
        }
        // optJSONArray gives null for a missing or non-array value, which keeps the empty default;
        // otherwise each element is copied as a string, so ["java","math"] gives two tags.
        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null) {
            tags = new String[tagArray.length()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = tagArray.optString(i);
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getWd_description() {
        return wd_description;
    }

    public void setWd_description(String wd_description) {
        this.wd_description = wd_description;
    }

    public int getWd_browse_count() {
        return wd_browse_count;
    }

    public void setWd_browse_count(int wd_browse_count) {
        this.wd_browse_count = wd_browse_count;
    }

    public int getWd_comment_count() {
        return wd_comment_count;
    }

    public void setWd_comment_count(int wd_comment_count) {
        this.wd_comment_count = wd_comment_count;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public boolean isFollow_state() {
        return follow_state;
    }

    public void setFollow_state(boolean follow_state) {
        this.follow_state = follow_state;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every later value.
     */
    protected Qa(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        wd_description = in.readString();
        wd_browse_count = in.readInt();
        wd_comment_count = in.readInt();
        ctime = in.readString();
        username = in.readString();
        userface = in.readString();
        tags = in.createStringArray();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        follow_state = in.readInt() == 1;
    }

    /**
     * Parcelable needs this so the framework can rebuild a Qa, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<Qa> CREATOR = new Parcelable.Creator<Qa>() {
        @Override
        public Qa createFromParcel(Parcel source) {
            return new Qa(source);
        }

        @Override
        public Qa[] newArray(int size) {
            return new Qa[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeString(wd_description);
        dest.writeInt(wd_browse_count);
        dest.writeInt(wd_comment_count);
        dest.writeString(ctime);
        dest.writeString(username);
        dest.writeString(userface);
        dest.writeStringArray(tags);
        dest.writeInt(follow_state ? 1 : 0);
    }
}
