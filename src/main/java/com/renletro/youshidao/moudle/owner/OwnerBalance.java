/*
 * Shows the user's score balance and opens the cash-out, recharge and transaction screens from
 * three rows. getBalance fetches the score and writes it into the static money field, which the
 * cash-out row passes on as the "balance" extra. When there is no network at start, a background
 * thread polls until connectivity returns and then calls getBalance again. onDestroy interrupts
 * that thread.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerBalance extends MyActivity implements View.OnClickListener{
	
	private TextView balance;
	private RelativeLayout crash, recharge, transaction;
	private Thread re;
	/**
	 * Static, so it keeps the last loaded value across instances. It is null until a load
	 * succeeds, and in that case the cash-out screen gets a null extra.
	 */
	private static String money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_balance);
		initCenterTitleToolbar(this, true, "我的余额");

		initView();
		getBalance();
	}
	
	private void initView() {
		balance = (TextView) findViewById(R.id.balance);
		crash = (RelativeLayout) findViewById(R.id.crash);
		recharge = (RelativeLayout) findViewById(R.id.recharge);
		transaction = (RelativeLayout) findViewById(R.id.transaction);
		
		crash.setOnClickListener(this);
		recharge.setOnClickListener(this);
		transaction.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling thread started when the screen opened without a network, so it does
		// not retry after the screen is gone.
		if (re != null) {
			try {
				re.interrupt();
			} catch (Exception e) {
			}
		}
	}
	
	private void getBalance() {
		try {
			boolean isNets = IsNet.isNets(OwnerBalance.this);
			if (!isNets) {
				// wait in the background until the network is back, then load again
				re = new Thread() {
					public void run() {
						while (!IsNet.isNets(OwnerBalance.this)) {
							if (isInterrupted()) return; // the screen is gone
						}
						getBalance();
					}
				};
				re.start();
				return;
			}
			String path = "https://www.edu-portal.example/index.php?app=api&mod=Home&act=learnc" + Utils.getTokenString(this);
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// data must be a non-null object holding "score". For example, a score of
						// 120 is shown as "120 积分".
						if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
							JSONObject data = (JSONObject) jsonObject.get("data");
							money = data.getString("score");
							balance.setText(money + " 积分");
						} else {
							// A non-zero code shows the server's own msg text as a toast.
							Utils.showToast(mContext, jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast(mContext, getString(R.string.parse_data_faile));
					}
				}
				
				@Override
				public void OnError(String error) {
					Utils.showToast(mContext, "网络请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(mContext, "网络请求失败");
		}
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.crash:
			intent = new Intent(this, OwnerCrashActivity.class);
			intent.putExtra("balance", money);
			startActivity(intent);
			break;
		case R.id.recharge:
			intent = new Intent(this, OwnerRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.transaction:
			intent = new Intent(this, OwnerTransactionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
