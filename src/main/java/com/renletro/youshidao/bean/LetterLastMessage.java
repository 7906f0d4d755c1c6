/*
 * Holds the last message of a letter conversation: the sender uid, the text and the sender's User.
 * It is built from JSON, where the user_info object becomes a User. It also moves between Android
 * components as a Parcelable, written as from_uid, content and then the User as a Serializable,
 * and read back in that same order.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterLastMessage implements Parcelable {

    // 最后一条信息
    private String from_uid;
    private String content;
    /**
     * Written into a parcel with writeSerializable, so User has to implement Serializable for this
     * class to compile.
     */
    private User msgFromUser;

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getMsgFromUser() {
        return msgFromUser;
    }

    public void setMsgFromUser(User msgFromUser) {
        this.msgFromUser = msgFromUser;
    }

    public LetterLastMessage() {

    }

    /**
     * Reads each key only when present. getJSONObject throws if user_info is not an object; the
     * catch prints the error and stops there, leaving later fields null.
     */
    public LetterLastMessage(JSONObject json) {

        try {
            if (json.has("from_uid")) {
                setFrom_uid(json.getString("from_uid"));
            }
            if (json.has("content")) {
                setContent(json.getString("content"));
            }
            if (json.has("user_info")) {
                setMsgFromUser(new User(json.getJSONObject("user_info")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LetterLastMessage(int list_id, int from_id, int to_uid,
                             String content, String user_photo, String user_name, String ctime) {

    }

    /**
     * The factory Android uses to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size with null slots.
     */
    public static final Parcelable.Creator<LetterLastMessage> CREATOR = new Parcelable.Creator<LetterLastMessage>() {
        public LetterLastMessage createFromParcel(Parcel source) {
            return new LetterLastMessage(source);
        }

        public LetterLastMessage[] newArray(int size) {
            return new LetterLastMessage[size];
        }
    };

    /**
     * Must read in the exact order writeToParcel writes. Swapping from_uid and content on either
     * side would silently exchange the two strings.
     */
    protected LetterLastMessage(Parcel in) {
        this.from_uid = in.readString();
        this.content = in.readString();
        this.msgFromUser = (User) in.readSerializable();
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from_uid);
        dest.writeString(content);
        dest.writeSerializable(msgFromUser);
    }

    /**
     * Two LetterLastMessage instances are equal when from_uid and content match.
     */
    @Override
    public int hashCode() {
        // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((from_uid == null) ? 0 : from_uid.hashCode());
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LetterLastMessage other = (LetterLastMessage) obj;
        if (from_uid == null) {
            if (other.from_uid != null)
                return false;
        } else if (!from_uid.equals(other.from_uid))
            return false;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        return true;
    }

}
