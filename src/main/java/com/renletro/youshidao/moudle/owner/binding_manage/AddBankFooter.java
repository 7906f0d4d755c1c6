/*
 * Footer view that inflates the add-bank layout into itself and forwards any click on it to a
 * LoadMoreListener. Only the (Context, LoadMoreListener) constructor supplies a listener; the
 * layout-inflation constructors leave it null, so clicks on those footers do nothing.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renletro.youshidao.R;
import com.renletro.youshidao.listener.LoadMoreListener;

/**
 * 添加银行卡的footer
 */

public class AddBankFooter extends RelativeLayout{

    LoadMoreListener listener;
    public AddBankFooter(Context context, LoadMoreListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    public AddBankFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddBankFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public  void init(Context context){
        // Passing this as the root attaches the inflated layout to the footer and returns the
        // footer itself, so the click listener covers its whole area.
        View footer =  inflate(context, R.layout.add_bank_footer, this);  //载入add_bank_footer布局
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) listener.onLoadMoreFooterClick();
            }
        });
    }
}
