/*
 * Builds a single-choice dialog of bank cards in code. The Builder collects a title, the card list
 * with its callback and pre-checked index, and an optional button; create() then lays out the
 * title, the list and the button in that order, each row showing the bean's card info. A row click
 * passes the bean at the same index to the callback and leaves the dialog open. Only the button
 * closes it.
 */
package com.renletro.youshidao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.bean.BankBean;

import java.util.ArrayList;

/**
 * A dialog listing the user's bank cards (one choice, the given position checked) with a title
 * and a button under the list. Picking a card calls bankSelect.selectClick.
 */
public class SelectBankDialog extends Dialog {

    /**
     * Receives the BankBean behind the clicked row together with that row's position.
     */
    public interface bankSelect {
        void selectClick(BankBean bean, int position);
    }

    public SelectBankDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Starts empty, so create() without setList gives an empty list instead of failing in the
         * loop over the beans.
         */
        private ArrayList<BankBean> list = new ArrayList<BankBean>();
        private bankSelect select;
        /**
         * Defaults to 0, so the first card is checked unless setList passes another index.
         */
        private int selected;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The list is stored by reference. create() reads it to build the rows, and each click
         * reads it again to find the bean.
         */
        public Builder setList(ArrayList<BankBean> list, bankSelect select, int selected) {
            this.list = list;
            this.select = select;
            this.selected = selected;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public SelectBankDialog create() {
            final SelectBankDialog dialog = new SelectBankDialog(context);
            // Requested before setContentView, because Android rejects window features once
            // content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp in pixels, e.g. density 2.0 gives 32 px on three sides and 16 px at the
            // bottom.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
            ArrayList<String> cards = new ArrayList<String>();
            for (BankBean bean : list) {
                cards.add(bean.getCard_info());
            }
            ListView listView = new ListView(context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_single_choice, cards));
            // Out-of-range indexes check nothing, e.g. -1, or 5 with three cards, leave every row
            // unchecked.
            if (selected >= 0 && selected < cards.size()) {
                listView.setItemChecked(selected, true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (select != null) {
                        // The row position is also the bean's index, because cards was filled from
                        // list in the same order.
                        select.selectClick(list.get(position), position);
                    }
                }
            });
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With a null positiveText no button is added, and only back or an outside touch can
            // close the dialog.
            if (positiveText != null) {
                TextView button = new TextView(context);
                button.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
                button.setTextColor(0xFF2196F3);
                button.setText(positiveText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first, and then the dialog is dismissed whether or not
                        // a listener was set.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
                root.addView(button);
            }
            dialog.setContentView(root);
            return dialog;
        }
    }
}
