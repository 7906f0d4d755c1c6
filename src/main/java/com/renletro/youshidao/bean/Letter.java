/*
 * Builds a conversation from JSON and carries it between screens as a Parcelable. The JSON
 * constructor copies three string keys and wraps the nested last_message and to_user_info objects.
 * writeToParcel and the Parcel constructor must write and read the same five fields in the same
 * order. There are only getters, so the fields do not change after construction.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A private-letter conversation of the user, passed to the chat screen as a Parcelable: its id,
 * times, last message ("last_message") and the other user ("to_user_info").
 */
public class Letter implements Parcelable {
    private String list_id;
    private String ctime;
    private String list_ctime;
    /**
     * Starting with an empty message means the JSON path never leaves last_message null, even when
     * the key is missing or not an object.
     */
    private LetterLastMessage last_message = new LetterLastMessage();
    private User toUserInfo;

    public Letter(JSONObject json) {
        if (json.has("list_id")) {
            list_id = json.optString("list_id");
        }
        if (json.has("ctime")) {
            ctime = json.optString("ctime");
        }
        if (json.has("list_ctime")) {
            list_ctime = json.optString("list_ctime");
        }
        if (json.optJSONObject("last_message") != null) {
            last_message = new LetterLastMessage(json.optJSONObject("last_message"));
        }
        if (json.optJSONObject("to_user_info") != null) {
            toUserInfo = new User(json.optJSONObject("to_user_info"));
        }
    }

    public String getList_id() {
        return list_id;
    }

    public String getCtime() {
        return ctime;
    }

    public String getList_ctime() {
        return list_ctime;
    }

    public LetterLastMessage getLast_message() {
        return last_message;
    }

    public User getToUserInfo() {
        return toUserInfo;
    }

    protected Letter(Parcel in) {
        list_id = in.readString();
        ctime = in.readString();
        list_ctime = in.readString();
        last_message = in.readParcelable(LetterLastMessage.class.getClassLoader());
        // The user travels as a Serializable rather than a Parcelable; this read must stay fifth
        // to match writeToParcel.
        toUserInfo = (User) in.readSerializable();
    }

    public static final Parcelable.Creator<Letter> CREATOR = new Parcelable.Creator<Letter>() {
        @Override
        public Letter createFromParcel(Parcel source) {
            return new Letter(source);
        }

        @Override
        public Letter[] newArray(int size) {
            return new Letter[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(list_id);
        dest.writeString(ctime);
        dest.writeString(list_ctime);
        dest.writeParcelable(last_message, flags);
        dest.writeSerializable(toUserInfo);
    }
}
