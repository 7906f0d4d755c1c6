package com.renletro.youshidao.adapter;

import android.content.Context;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.MyBank;

/**
 * Lists the bound bank cards ("ICBC(1234)"). A tap on a row is reported with its position.
 */
public class MyBankRecylerAdapter extends TextRecyclerAdapter<MyBank> {

    public MyBankRecylerAdapter(Context context) {
        super(context, R.layout.item_my_bank_list, R.id.bank_name);
    }

    @Override
    protected CharSequence getText(MyBank info) {
        return info.getAccounttype() + "(" + info.getCard_info_endnum() + ")";
    }
}
