/*
 * Binds each BankCard to four text fields, looked up on every bind, and masks the account so that
 * no more than its last four characters show. setData replaces the list without notifying, and a
 * null list gives no rows.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.BankCard;

import java.util.ArrayList;

/**
 * 我的银行卡列表：银行、开户行、持卡人、卡号（只显示末四位）
 */
public class OwnerBankCardAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<BankCard> list;

    public OwnerBankCardAdapter(Context context, ArrayList<BankCard> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(ArrayList<BankCard> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.owner_bank_card_item, parent, false);
        }
        BankCard card = list.get(position);
        // A null account is treated as "", which shows "**** **** **** " with nothing after it.
        String account = card.getAccount() == null ? "" : card.getAccount();
        // Example: "6222021234567890" gives "7890". An account of four characters or fewer, such
        // as "123", is shown whole: "**** **** **** 123".
        String end = account.length() > 4 ? account.substring(account.length() - 4) : account;
        ((TextView) convertView.findViewById(R.id.bank_type)).setText(card.getAccounttype());
        ((TextView) convertView.findViewById(R.id.bank_deposit)).setText(card.getBankofdeposit());
        ((TextView) convertView.findViewById(R.id.bank_master)).setText(card.getAccountmaster());
        ((TextView) convertView.findViewById(R.id.bank_account)).setText("**** **** **** " + end);
        return convertView;
    }
}
