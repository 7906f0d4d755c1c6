/*
 * Shared base for the question fragments. The static _Activity passes an activity to
 * MBaseFragment's constructor. init() binds ll_jiexi before calling initView() and initListener(),
 * so subclasses that fill data inside initView() can already use ll_jiexi.
 */
package com.renletro.youshidao.moudle.more.examination.timor;

import android.content.Context;
import android.view.View;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Question_list;
import com.renletro.youshidao.moudle.more.examination.fragment.MBaseFragment;

public abstract class ExminationBaseFragment extends MBaseFragment {

    protected static MBaseFragmentActivity _Activity;

    public ExminationBaseFragment() {
        super(_Activity);
    }

    public View ll_jiexi;


    @Override
    public void init() {
        // Nothing is bound until the layout exists.
        if (main == null) {
            return;
        }
        ll_jiexi = main.findViewById(R.id.ll_jiexi);
        initView();
        initListener();
    }

    @Override
    protected abstract void initData();

    /**
     * 初始化数据
     */
    public abstract void initData(Question_list timor, boolean isExam, boolean isMe);

    public Context getmContext() {
        return this.mContext;
    }
}
