/*
 * Shows a drop-down list of ActionItems under an anchor view. addAction appends each item to
 * mActionItems and its title to the adapter in one step, so row positions match list indexes. A
 * row click dismisses the popup and then hands the item at that position to the listener.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A drop-down list of ActionItems shown under an anchor view; a click on an entry dismisses the
 * popup and reports the entry and its position.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * Kept in the same order as the titles adapter by addAction; the click handler reads it by row
     * position.
     */
    public ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private final ArrayAdapter<CharSequence> titles;
    private OnItemOnClickListener mItemOnClickListener;

    /**
     * @param type the popup's style (1 a field's drop-down, 2 the title-bar menu); both are shown
     *             under their anchor.
     */
    public TitlePopup(Context context, int width, int height, int type) {
        super(context);
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable, so a touch outside the list closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        titles = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        list.setAdapter(titles);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the listener runs, so anything the listener opens starts with
                // this popup already closed.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        setContentView(list);
    }

    public void addAction(ActionItem action) {
        // Null actions are ignored, which keeps mActionItems and titles the same length.
        if (action != null) {
            mActionItems.add(action);
            titles.add(action.mTitle);
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
