/*
 * Screen built on the shared base activity whose hooks do nothing: no views, listeners or data, a
 * null title and a layout id of 0.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;

public class OwnerAlipayActivity extends MBaseFragmentActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
