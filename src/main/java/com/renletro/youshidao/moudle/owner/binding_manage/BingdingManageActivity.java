/*
 * Menu screen for account bindings. initView finds three entries, initListener makes this activity
 * their click listener, and onClick opens the bank card list, the AliAcountManageActivity screen
 * or the face recognition details.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.face.ActivityFaceDetails;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;

/**
 * 绑定管理界面
 */

public class BingdingManageActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private TextView unpay;
    private TextView alipay;
    private TextView face;

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());//设置标题和返回按钮
        unpay = (TextView) findViewById(R.id.unpay);
        alipay = (TextView) findViewById(R.id.alipay);
        face = (TextView) findViewById(R.id.face);
        // The face entry is made visible only when the app-wide flag is on; otherwise it keeps the
        // visibility set in the layout.
        if (ChuYouApp.isOpenFaceMoudle) { // 是否开启人脸识别
            face.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getActivityName() {
        return "绑定管理";
    }

    @Override
    protected void initListener() {
        // Uses the views found in initView, so it must run after initView, or these calls fail on
        // null fields.
        alipay.setOnClickListener(this);
        unpay.setOnClickListener(this);
        face.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bingding_manage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unpay: //银行卡
                startActivity(new Intent(this, BankListActivity.class));
                break;
            case R.id.alipay: //支付宝管理
                startActivity(new Intent(this, AliAcountManageActivity.class));
                break;
            case R.id.face: //人脸识别
                startActivity(new Intent(mContext, ActivityFaceDetails.class));
                break;
        }
    }
}
