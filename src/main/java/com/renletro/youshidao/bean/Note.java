/*
 * Holds a note built from explicit constructor arguments rather than JSON, and moves it between
 * screens as a Parcelable. writeToParcel writes the eight fields in a fixed order of int, two
 * strings, two ints and three strings, and the Parcel constructor reads them back in exactly that
 * order. Adding, removing or reordering a field means changing both together. Every field also has
 * a setter.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note of the user, passed to its detail screen as a Parcelable.
 */
public class Note implements Parcelable {
    private int id;
    private String note_title;
    private String note_description;
    private int note_help_count;
    private int note_comment_count;
    private String strtime;
    private String userface;
    private String note_source;

    /**
     * No values are checked; strings may be null, which Parcel.writeString and readString carry
     * through.
     */
    public Note(int id, String note_title, String note_description, int note_help_count,
                int note_comment_count, String strtime, String userface, String note_source) {
        this.id = id;
        this.note_title = note_title;
        this.note_description = note_description;
        this.note_help_count = note_help_count;
        this.note_comment_count = note_comment_count;
        this.strtime = strtime;
        this.userface = userface;
        this.note_source = note_source;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public String getNote_description() {
        return note_description;
    }

    public void setNote_description(String note_description) {
        this.note_description = note_description;
    }

    public int getNote_help_count() {
        return note_help_count;
    }

    public void setNote_help_count(int note_help_count) {
        this.note_help_count = note_help_count;
    }

    public int getNote_comment_count() {
        return note_comment_count;
    }

    public void setNote_comment_count(int note_comment_count) {
        this.note_comment_count = note_comment_count;
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getNote_source() {
        return note_source;
    }

    public void setNote_source(String note_source) {
        this.note_source = note_source;
    }

    /**
     * Reads must mirror writeToParcel one for one: swapping, say, the two int counts would
     * silently give the help count the comment count's value, since the parcel holds only values,
     * not names.
     */
    protected Note(Parcel in) {
        id = in.readInt();
        note_title = in.readString();
        note_description = in.readString();
        note_help_count = in.readInt();
        note_comment_count = in.readInt();
        strtime = in.readString();
        userface = in.readString();
        note_source = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Note objects from a parcel; newArray
     * only allocates the typed array.
     */
    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is unused because every field is a primitive or a string.
        dest.writeInt(id);
        dest.writeString(note_title);
        dest.writeString(note_description);
        dest.writeInt(note_help_count);
        dest.writeInt(note_comment_count);
        dest.writeString(strtime);
        dest.writeString(userface);
        dest.writeString(note_source);
    }
}
