package com.renletro.youshidao.widget;

/**
 * One entry of a TitlePopup: its title and an optional id the caller reads back.
 */
public class ActionItem {
    public CharSequence mTitle;
    public Object mId;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }

    public ActionItem(CharSequence title, Object id) {
        this.mTitle = title;
        this.mId = id;
    }
}
