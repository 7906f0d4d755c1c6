/*
 * Holds one system notice and carries it between screens as a Parcelable. writeToParcel and the
 * Parcel constructor handle id, title, contents, time and the read flag in the same order, and
 * CREATOR rebuilds instances from that layout.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system notice of the user, passed to its detail screen as a Parcelable.
 */
public class SystemMsg implements Parcelable {
    private int id;
    private String title;
    private String contents;
    private String time;
    private boolean is_read;

    public SystemMsg(int id, String title, String contents, String time, boolean is_read) {
        this.id = id;
        this.title = title;
        this.contents = contents;
        this.time = time;
        this.is_read = is_read;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any change to one order must be made in the
     * other or later fields get the wrong values.
     */
    protected SystemMsg(Parcel in) {
        id = in.readInt();
        title = in.readString();
        contents = in.readString();
        time = in.readString();
        // The read flag travels as an int: 1 means read, any other value means unread.
        is_read = in.readInt() == 1;
    }

    public static final Parcelable.Creator<SystemMsg> CREATOR = new Parcelable.Creator<SystemMsg>() {
        @Override
        public SystemMsg createFromParcel(Parcel source) {
            return new SystemMsg(source);
        }

        @Override
        public SystemMsg[] newArray(int size) {
            return new SystemMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only ints and strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(contents);
        dest.writeString(time);
        dest.writeInt(is_read ? 1 : 0);
    }
}
