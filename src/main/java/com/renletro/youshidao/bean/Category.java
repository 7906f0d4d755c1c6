/*
 * Holds a category id and title and moves them between screens through a Parcel; writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group category, passed between screens as a Parcelable.
 */
public class Category implements Parcelable {
    private String id;
    private String title;

    /**
     * Only the title is set; id stays null until setId is called.
     */
    public Category(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected Category(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id then title, the same order Category(Parcel) reads them in; swapping either
        // side would give id the title's value.
        dest.writeString(id);
        dest.writeString(title);
    }
}
