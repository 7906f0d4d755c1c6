/*
 * Redeems a recharge card. On submit, an empty number gets a toast; a missing login token opens
 * the login screen; otherwise cardRecharge builds the pay URL with pay_for=cardpay and the card
 * number, and NetDataHelper.getJSONArray_C2 posts the result to mHandler. The handler sets the
 * result dialog's image and text, shows the dialog, and starts a three-second countdown that
 * closes the dialog and finishes the activity.
 */
package com.renletro.youshidao.moudle.owner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

public class OwnerCardRechargeActivity extends MyActivity implements

View.OnClickListener {

	private EditText card_recharge_input;
	private TextView card_recharge_commit;

	private ImageView recharge_img;
	private TextView recharge_notice;
	private TextView recharge_notice_time;
	private Dialog reDialog;

	/**
	 * Rebuilt from scratch on each submit, so earlier card numbers are not carried over.
	 */
	private String url = "";

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_recharge);
		initCenterTitleToolbar(this, true, "充值卡充值");
		mHandler = new ReceiveGoodsAdressHandler();
		initView();
		initDialog();
	}
	/**
	 * Has to run before any result message, because the handler writes into recharge_img and
	 * recharge_notice.
	 */
	public void initDialog(){
		reDialog = new Dialog(this, R.style.dialog_style);
		reDialog.setContentView(R.layout.dialog_card_recharge_result);
		reDialog.setCanceledOnTouchOutside(true);
		recharge_img = (ImageView) reDialog.findViewById(R.id.recharge_img);
		recharge_notice = (TextView) reDialog.findViewById(R.id.recharge_notice);
		recharge_notice_time = (TextView) reDialog
				.findViewById(R.id.recharge_notice_time);
	}

	private void cardRecharge(String card_number) {

		url = "https://www.edu-portal.example/index.php?app=api&mod=User&act=pay"
				+ Utils.getTokenString(this);
		url = url + "&pay_for=" + "cardpay";//支付方式
		url = url + "&card_number=" + card_number;
		System.out.println("充值卡充值");
		NetDataHelper.getJSONArray_C2(mContext, mHandler,
				url);
	}

	private void initView() {
		card_recharge_input = (EditText) findViewById(R.id.card_recharge_input);
		card_recharge_commit = (TextView) findViewById(R.id.card_recharge_commit);

		card_recharge_commit.setOnClickListener(this);

	}

	/**
	 * 3000 ms total with a tick each 1000 ms. onTick shows whole seconds by integer division; for
	 * example, 1990 ms left shows 1. onFinish closes the dialog and leaves this screen.
	 */
	CountDownTimer timer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long l) {
			recharge_notice_time.setText((l / 1000) + "秒后自动返回余额页面");
		}

		@Override
		public void onFinish() {
			reDialog.dismiss();
			finish();
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.card_recharge_commit:
			String number = card_recharge_input.getText().toString();
			// Only an exactly empty string is rejected; a number made of spaces is sent.
			if ("".equals(number)) {
				ToastUtils.show(mContext, "请输入充值卡卡号");
			} else {
				// A null or empty "oauth_token" means not logged in, so the login screen opens
				// with SkipToHome false and nothing is sent.
				if(TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token",null))){
					startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome",false));
				}else{
					cardRecharge(number);
				}


			}

			break;
		}
	}

	public class ReceiveGoodsAdressHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 274 shows the success image; 275 and 276 both show the failure image and text. All
			// three start the countdown.
			switch (msg.what) {
			case 274:
				System.out.println(" SUCCESS");
				recharge_img.setBackgroundResource(R.mipmap.got);
				recharge_notice.setText("充值成功");
				timer.start();
				break;
			case 275:
				System.out.println(" ERROR");
				recharge_img.setBackgroundResource(R.mipmap.fail);
				recharge_notice.setText("充值失败");
				timer.start();
				break;
			case 276:
				System.out.println(" EMPTY");
				recharge_img.setBackgroundResource(R.mipmap.fail);
				recharge_notice.setText("充值失败");
				timer.start();
				break;
			default:
				break;
			}
			// Shown for every message, even the default case, which starts no countdown and so
			// leaves the dialog open.
			reDialog.show();
		}
	};

}
