/*
 * Lets the user redeem a physical card number against the course passed in "course", or cancel a
 * card already in use that arrives in "coupon". Each button sends a request through NetDataHelper,
 * and its handler reacts on the main thread. When msg.what is 274, back() finishes with result
 * code 101 and "cb". For a redeem, "cb" is a CouponBean built from the reply; for a cancel, it is
 * null. Any other reply shows the server's text, or a fallback toast, and keeps the screen open.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.moudle.owner.coupon.CouponBean;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONObject;

/**
 * 使用实体卡（兑换卡）：输入卡号换成一张卡券，返回 BuyActivity（resultCode 101，"cb"）；
 * 已在使用的卡（"coupon"）可以取消，返回的 "cb" 为空
 */
public class EntityCardUseActivity extends MyFragmentActivity implements View.OnClickListener {

    /**
     * The caller gets this one code for both redeem and cancel and tells them apart by whether
     * "cb" is null.
     */
    private static final int RESULT_ENTITY_CARD = 101;

    private Courses course;
    private CouponBean coupon;
    private EditText card_number;
    private LinearLayout card_using_ll;
    private TextView card_using;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_card_use);
        initCenterTitleToolbar(this, true, "使用实体卡");
        course = (Courses) getIntent().getSerializableExtra("course");
        coupon = (CouponBean) getIntent().getSerializableExtra("coupon");
        // Without a course there is no id to redeem against, so the screen closes before any view
        // is wired.
        if (course == null) {
            exit();
            return;
        }

        card_number = (EditText) findViewById(R.id.card_number);
        card_using_ll = (LinearLayout) findViewById(R.id.card_using_ll);
        card_using = (TextView) findViewById(R.id.card_using);
        findViewById(R.id.card_use).setOnClickListener(this);
        findViewById(R.id.card_cancel).setOnClickListener(this);

        // The in-use row, with the card's code, is shown only when a coupon was passed in.
        if (coupon != null) {
            card_using.setText("正在使用：" + coupon.getCode());
            card_using_ll.setVisibility(View.VISIBLE);
        } else {
            card_using_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_use:
                String number = card_number.getText().toString().trim();
                if (number.isEmpty()) {
                    ToastUtils.show(mContext, "请输入实体卡卡号");
                    return;
                }
                // The trimmed number and the course id are appended after the token string; for
                // example, number "A123" and course id 7 end the url with "&code=A123&id=7".
                String url = MyConfig.GET_EXCHANGE_CARD + Utils.getTokenString(mContext)
                        + "&code=" + number + "&id=" + course.getId();
                NetDataHelper.getJSONObject_C1(mContext, useHandler, url);
                break;
            case R.id.card_cancel:
                String cancelUrl = MyConfig.CANCEL_EXCHANGE_CARD + Utils.getTokenString(mContext)
                        + "&coupon_id=" + coupon.getCoupon_id();
                NetDataHelper.getJSONObject_C2(mContext, cancelHandler, cancelUrl);
                break;
        }
    }

    /**
     * The result carries either the new card or null, and finishing hands it straight back to the
     * caller.
     */
    private void back(CouponBean cb) {
        Intent intent = new Intent();
        intent.putExtra("cb", cb);
        setResult(RESULT_ENTITY_CARD, intent);
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler useHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 274) {
                back(new CouponBean((JSONObject) msg.obj));
            } else {
                // A failure without a message falls back to a fixed "this card can't be used"
                // toast.
                ToastUtils.show(mContext, msg.obj == null ? "该卡无法使用" : msg.obj.toString());
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 274) {
                back(null);
            } else {
                // An empty message counts as missing here too, so the fallback "cancel failed"
                // text is shown.
                ToastUtils.show(mContext, msg.obj == null || msg.obj.toString().isEmpty() ? "取消失败" : msg.obj.toString());
            }
        }
    };
}
