/*
 * Runs one of three account screens picked by the intent extra "type": 1 exchanges balance or
 * income for points, 2 withdraws or converts income, and 3 recharges the balance through Alipay or
 * WeChat. initView binds and shows only the chosen section, initListener wires that section, and
 * each onResume calls initData, whose JSON reply reaches numberHandler to fill the header, the
 * payment radios and, for type 3, the price grid. Every amount the user enters or picks passes
 * through showMoney, which stores it in number and toggles the pay button. A pay click then leads
 * to a confirm dialog and a request answered in deHandler, or, for recharge, to Pay, buyHandler
 * and the payment SDK. The handlers use views that only the matching section's init method binds,
 * so type must not change after initView.
 */
package com.renletro.youshidao.moudle.owner.money;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.BankBean;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.owner.OwnerAddBankCard;
import com.renletro.youshidao.moudle.owner.OwnerCardRechargeActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.AliAcountManageActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.SelectBankDialog;
import com.renletro.youshidao.widget.YesDialog;
import com.renletro.youshidao.widget.YesOrNoDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener, so one onClick switch covers the pay button, the method
 * radios, the preset tiles and the card rows; the handlers also call onClick directly to reuse its
 * balance checks.
 */
public class OwnerMMMActivity extends MBaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Holds the amount last passed to showMoney, in yuan; the pay methods and the balance checks
	 * read it, and for type 1 it is the yuan to spend, not the points.
	 */
	private double number = 0;// 余额 兑换 收入 积分 充值等的金额
	private View integral, commission, banlance;
	private Toolbar mToolbar;
	private LinearLayout head;
	private RadioButton integral_banlance, integral_commission,
			banlance_alpay, banlance_wxpay, commission_banlance,
			commission_bank, commission_alpay;
	private ProgressDialog progressDialog;
	/**
	 * type is read once from the intent; card_id is the selected bank card's id, and 0 means none,
	 * which commissionPay rejects.
	 */
	private int type, card_id;
	private MMoney meMoney;
	private TextView integral_info, discount_info, commission_info, pay_info,
			commission_get_money, pay, head_money, head_info, pay_number,
			commission_bank_text, commission_add_money;
	private LinearLayout commission_bank_ll;
	private EditText integral_add_num, commission_money, y_more_money;
	private TextView integral_add_money;
	/**
	 * payStyle holds the chosen pay_num value, such as "lcnpay", "spipay", "unionpay", "alipay" or
	 * "wxpay"; give_number is the bonus of the selected grid item, which Pay appends to the money
	 * unless it is "0".
	 */
	private String payStyle, give_number = "0"; // 0无赠送，其他为赠送金额
	private TextView y20_money, y50_money, y100_money, y20_info, y50_info,
			y100_info;
	private LinearLayout y20, y50, y100, ymore, card;
	private CheckBox agree;
	private ArrayList<BankBean> card__list;
	private IWXAPI api; // 微信
	private PayReq req;
	private Alipay al;
	private RechangePriceAdapter adapter;
	private GridView price_grid;
	// 元与积分的兑换比例：sple_score[0] 元 = sple_score[1] 积分
	private int[] sple_score = { 1, 10 };

	/**
	 * Filled from the pay_type entries in numberHandler and compared with number to disable pay
	 * when the chosen source cannot cover the amount.
	 */
	private double spi_balance, learn_balance; // 可兑换收入 和 可兑换的余额

	/**
	 * Receives the reply to initData; what 274 carries the parsed JSONObject, and the sub-object
	 * read into meMoney depends on type.
	 */
	@SuppressLint("HandlerLeak")
	private Handler numberHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				// 基础数据
				meMoney = new MMoney(((JSONObject) msg.obj)
						.optJSONObject(type == 1 ? "credit_info"
								: (type == 2 ? "spilt_info" : "learncoin_info")));

				switch (type) {
				case 1:
					head_money.setText(meMoney.getScore() + "");
					integral_info.setText(((JSONObject) msg.obj)
							.optString("pay_note"));

					JSONArray integral_pay_type_list = ((JSONObject) msg.obj)
							.optJSONArray("pay_type");
					JSONObject integral_pay_type;
					// Each pay_type entry with a known pay_num reveals its radio and sets its
					// label; only the entry at index 0 becomes the default, with payStyle set and
					// onClick run so its balance check applies to the current number before it is
					// checked.
					for (int i = 0; i < integral_pay_type_list.length(); i++) {
						integral_pay_type = integral_pay_type_list
								.optJSONObject(i);
						if (integral_pay_type.optString("pay_num").equals(
								"lcnpay")) {
							learn_balance = integral_pay_type
									.optDouble("balance");
							integral_banlance.setVisibility(View.VISIBLE);
							integral_banlance.setText("("
									+ integral_pay_type
											.optString("pay_type_note") + ")");
							if (i == 0) {
								payStyle = "lcnpay";
								onClick(integral_banlance);
								integral_banlance.setChecked(true);
							}
						}
						if (integral_pay_type.optString("pay_num").equals(
								"spipay")) {
							integral_commission.setVisibility(View.VISIBLE);
							spi_balance = integral_pay_type.optDouble("balance");
							integral_commission.setText("("
									+ integral_pay_type
											.optString("pay_type_note") + ")");
							if (i == 0) {
								payStyle = "spipay";
								onClick(integral_commission);
								integral_commission.setChecked(true);
							}
						}
					}
					break;
				case 2:
					// The header shows the income figure, and commission_add_money repeats it as a
					// prompt.
					head_money.setText(meMoney.getS_learn() + "");
					commission_info.setText(((JSONObject) msg.obj)
							.optString("pay_note"));
					JSONArray commission_pay_type_list = ((JSONObject) msg.obj)
							.optJSONArray("pay_type");
					commission_add_money.setText("当前已得到收入为¥"
							+ meMoney.getS_learn() + " , ");

					JSONObject commission_pay_type;
					for (int i = 0; i < commission_pay_type_list.length(); i++) {
						commission_pay_type = commission_pay_type_list
								.optJSONObject(i);
						if (commission_pay_type.optString("pay_num").equals(
								"lcnpay")) {
							learn_balance = commission_pay_type
									.optDouble("learn_balance");
							commission_banlance.setVisibility(View.VISIBLE);
							commission_banlance.setText("("
									+ commission_pay_type
											.optString("pay_type_note") + ")");
							if (i == 0) {
								payStyle = "lcnpay";
								onClick(commission_banlance);
								commission_banlance.setChecked(true);
							}
						}
						if (commission_pay_type.optString("pay_num").equals(
								"unionpay")) {
							commission_bank.setVisibility(View.VISIBLE);
							commission_bank_ll.setVisibility(View.VISIBLE);
							JSONArray card_list = commission_pay_type
									.optJSONArray("card_list");
							// The card list is rebuilt on every reply; a missing card_list gives
							// an empty list and the "去绑定" label, and card_id then keeps whatever
							// value it had before.
							card__list = new ArrayList<BankBean>();
							if (card_list != null) {
								for (int j = 0; j < card_list.length(); j++) {
									BankBean bean = new BankBean(
											card_list.optJSONObject(j));
									card__list.add(bean);
								}
							}
							// The first card becomes the default target; for example, a first card
							// with id 7 sets card_id to 7 and shows its card_info.
							if (card__list.size() > 0) {
								card_id = card__list.get(0).getId();
								commission_bank_text.setText(card__list.get(0)
										.getCard_info());
							} else {
								commission_bank_text.setText("去绑定");
							}
							if (i == 0) {
								payStyle = "unionpay";
								onClick(commission_bank);
								commission_bank.setChecked(true);
							}
						}
						if (commission_pay_type.optString("pay_num").equals(
								"alipay")) {
							commission_alpay.setVisibility(View.VISIBLE);
							// optString returns "" for a missing key, so an empty note yields
							// "(未绑定)", the exact text onClick checks before it opens
							// AliAcountManageActivity.
							if (commission_pay_type.optString("pay_type_note") != null
									&& !commission_pay_type
											.optString("pay_type_note")
											.isEmpty()) {
								commission_alpay.setText("("
										+ commission_pay_type
												.optString("pay_type_note")
										+ ")");
							} else {
								commission_alpay.setText("(未绑定)");
							}
							if (i == 0) {
								payStyle = "alipay";
								onClick(commission_alpay);
								commission_alpay.setChecked(true);
							}
						}
					}
					break;
				case 3:
					// For recharge the header shows the balance with a ¥ prefix; pay here is a
					// plain array of method names, not objects.
					head_money.setText("¥" + meMoney.getS_learn());
					discount_info.setText(((JSONObject) msg.obj)
							.optString("pay_note"));
					JSONArray pay_array = ((JSONObject) msg.obj)
							.optJSONArray("pay");

					for (int i = 0; i < pay_array.length(); i++) {
						if (pay_array.optString(i).equals("alipay")) {
							banlance_alpay.setVisibility(View.VISIBLE);
							if (i == 0) {
								payStyle = "alipay";
								onClick(banlance_alpay);
								banlance_alpay.setChecked(true);
							}
						}
						if (pay_array.optString(i).equals("wxpay")) {
							banlance_wxpay.setVisibility(View.VISIBLE);
							if (i == 0) {
								payStyle = "wxpay";
								banlance_wxpay.setChecked(true);
							}
						}
						// cardpay only reveals the card row, whose click opens
						// OwnerCardRechargeActivity instead of choosing a radio.
						if (pay_array.optString(i).equals("cardpay")) {
							card.setVisibility(View.VISIBLE);
						}
					}
					// The default recharge prices become beans for the grid; adapter is non-null
					// only for type 3, because only banlanceInitView creates it.
					JSONArray rechange_default = ((JSONObject) msg.obj)
							.optJSONArray("rechange_default");
					ArrayList<RechangePriceBean> rechanges = new ArrayList<RechangePriceBean>();
					for (int i = 0; i < rechange_default.length(); i++) {
						JSONObject jsonObject = rechange_default
								.optJSONObject(i);
						RechangePriceBean bean = new RechangePriceBean(
								jsonObject);
						rechanges.add(bean);
					}
					if (adapter != null) {
						adapter.setData(rechanges);
					}
					break;

				default:
					break;
				}

				break;

			default:
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler initHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				JSONArray pay_array = ((JSONObject) msg.obj)
						.optJSONArray("pay");
				switch (type) {
				case 1:
					String[] sple_score_array = (((JSONObject) msg.obj)
							.optString("sple_score").split(":"));
					if (sple_score_array != null) {
						sple_score[0] = Integer.parseInt(sple_score_array[0]);
						sple_score[1] = Integer.parseInt(sple_score_array[1]);
					}
					integral_info.setText("(注 : " + sple_score[0] + "元="
							+ sple_score[1] + "积分)");
					break;
				case 2:
					for (int i = 0; i < pay_array.length(); i++) {
						if (pay_array.optString(i).equals("lcnpay")) {
							commission_banlance.setVisibility(View.VISIBLE);
							if (i == 0) {
								payStyle = "lcnpay";
								onClick(banlance_alpay);
								banlance_alpay.setChecked(true);
							}
						}
					}
					break;
				case 3:
					for (int i = 0; i < pay_array.length(); i++) {
						if (pay_array.optString(i).equals("alipay")) {
							banlance_alpay.setVisibility(View.VISIBLE);
							if (i == 0) {
								payStyle = "alipay";
								onClick(banlance_alpay);
								banlance_alpay.setChecked(true);
							}
						}
						if (pay_array.optString(i).equals("wxpay")) {
							banlance_wxpay.setVisibility(View.VISIBLE);
							if (i == 0) {
								payStyle = "wxpay";
								banlance_wxpay.setChecked(true);
							}
						}
						if (pay_array.optString(i).equals("cardpay")) {
							card.setVisibility(View.VISIBLE);
						}
					}
					JSONArray rechange_default = ((JSONObject) msg.obj)
							.optJSONArray("rechange_default");
					ArrayList<RechangePriceBean> rechanges = new ArrayList<RechangePriceBean>();
					for (int i = 0; i < rechange_default.length(); i++) {
						JSONObject jsonObject = rechange_default
								.optJSONObject(i);
						RechangePriceBean bean = new RechangePriceBean(
								jsonObject);
						rechanges.add(bean);
					}
					if (adapter != null) {
						adapter.setData(rechanges);
					}
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the reply to an exchange or withdraw request; with a non-null payload it toasts the
	 * text and calls exit(), and a null payload is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler deHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			ToastUtils.show(mContext, msg.obj.toString());
			exit();
		};
	};

	/**
	 * Handles the toolbar menu: the mingxi item opens the detail list for the same type when an
	 * oauth_token is stored, or the login screen otherwise; every item returns true.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == R.id.mingxi) {
				String oauth_token = PreferenceUtil.getInstance(mContext)
						.getString("oauth_token", null);
				if (TextUtils.isEmpty(oauth_token)) {
					startActivity(new Intent(mContext, LoginActivity.class)
							.putExtra("SkipToHome", false));
				} else {
					startActivity(new Intent(mContext,
							OwnerDetailsListActivity.class).putExtra("type",
							type));
				}
			}
			return true;
		}
	};

	@Override
	protected void initView() {
		// With no extra the screen defaults to points (type 1).
		type = getIntent().getIntExtra("type", 1);
		al = new Alipay(this);
		// The WeChat API is created and registered here; req is a single PayReq that genPayReq
		// fills before each send.
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		req = new PayReq();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("充值信息获取中...");
		initCenterTitleToolbar(this, true, getActivityName());
		pay_info = (TextView) findViewById(R.id.pay_info);
		pay_number = (TextView) findViewById(R.id.pay_number);
		pay = (TextView) findViewById(R.id.pay);
		head_money = (TextView) findViewById(R.id.head_money);
		head_info = (TextView) findViewById(R.id.head_info);
		head = (LinearLayout) findViewById(R.id.head);
		integral = findViewById(R.id.integral);
		commission = findViewById(R.id.commission);
		banlance = findViewById(R.id.banlance);

		// Binds only the chosen section; any other type value leaves every section's views
		// unbound.
		switch (type) {
		case 1:
			integralInitView();
			break;
		case 2:
			commissionInitView();
			break;
		case 3:
			banlanceInitView();
			break;
		default:
			break;
		}

		initToolBar();

	}

	/**
	 * 初始化mingxitoolbar
	 */
	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		openOptionsMenu();
		// 设置为Activity的ActionBar
		setSupportActionBar(mToolbar);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(false);
		}

		TextView title = (TextView) mToolbar.findViewById(R.id.title);
		title.setText(getActivityName());
		initToolbarNav(mToolbar, R.mipmap.arrow_blue);
		// Menu clicks arrive through the toolbar listener, since the toolbar is set as the support
		// action bar.
		mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 给actionBar 显示mingxi_menu 更多选择界面
		getMenuInflater().inflate(R.menu.mingxi_menu, menu);
		return true;
	}

	@Override
	protected String getActivityName() {
		// Any type other than 3 or 2 is titled as points.
		return type == 3 ? "余额" : (type == 2 ? "收入" : "积分");
	}

	@Override
	protected void initListener() {
		pay.setOnClickListener(this);
		switch (type) {
		case 1:
			integralInitListener();
			break;
		case 2:
			commissionInitListener();
			break;
		case 3:
			banlanceInitListener();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes balances, the card list and the Alipay binding label
		// after the user returns from the binding or recharge screens.
		initData();
	}

	@Override
	protected void initData() {
		String url = "";
		switch (type) {
		case 1:
			url = "https://www.api-server.example/index.php?app=api&mod=User&act=credit" + Utils.getTokenString(this);
			break;
		case 2:
			url = "https://www.api-server.example/index.php?app=api&mod=User&act=spilt" + Utils.getTokenString(this);
			break;
		case 3:
			url = "https://www.api-server.example/index.php?app=api&mod=User&act=account" + Utils.getTokenString(this);
			break;

		default:
			break;
		}
		// The account JSON is delivered to numberHandler, which fills the section chosen by type.
		NetDataHelper.getJSON_1(this, numberHandler, url, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mmm_activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The pay button runs the pay action of the current section.
		case R.id.pay:
			switch (type) {
			case 1:
				integralPay();
				break;
			case 2:
				commissionPay();
				break;
			case 3:
				banlancePay();
				break;
			default:
				break;
			}
			break;
		/// ############### integral #################////////////
		case R.id.integral_banlance:
			// Disables pay when the amount exceeds the balance; otherwise it enables pay only for
			// a non-zero amount. For example, with learn_balance 5 and number 8, pay goes grey.
			if (number > learn_balance) {
				pay.setEnabled(false);
				pay.setBackgroundColor(getResources().getColor(R.color.unpay));
			} else {
				if (number != 0) {
					pay.setEnabled(true);
					pay.setBackgroundColor(getResources().getColor(R.color.lan));
				}
			}
			break;
		case R.id.integral_commission:
			if (number > spi_balance) {
				pay.setEnabled(false);
				pay.setBackgroundColor(getResources().getColor(R.color.unpay));
			} else {
				if (number != 0) {
					pay.setEnabled(true);
					pay.setBackgroundColor(getResources().getColor(R.color.lan));
				}
			}
			break;

		//////////////////// --- commission ---------/////////////////////
		case R.id.commission_get_money:
			if (meMoney == null) {
				break;
			}
			// Fills the input with the whole-yuan part of the withdrawable amount; this setText
			// also fires the input's TextWatcher, which calls showMoney as well.
			commission_money.setText((int) meMoney.getLearn() + "");
			showMoney((int) meMoney.getLearn());
			break;
		//////////////////// ~~~~~~~~~~~~~~~~ banlance ~~~~~~~~~~~~~~~~////////
		case R.id.y20:
			// Preset tiles highlight themselves and set a fixed amount of 20, 50 or 100.
			banlance_money_click(v);
			showMoney(20);
			break;
		case R.id.y50:
			banlance_money_click(v);
			showMoney(50);
			break;
		case R.id.y100:
			banlance_money_click(v);
			showMoney(100);
			break;

		case R.id.ymore:
		case R.id.y_more_money:
			banlance_money_click(ymore);
			// An empty or unparsable custom amount counts as 0, which keeps pay disabled.
			if (y_more_money.getText().toString().isEmpty()) {
				showMoney(0);
			} else {
				try {
					showMoney(Double.parseDouble(y_more_money.getText()
							.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					showMoney(0);
				}
			}

			break;

		case R.id.card: // 充值卡
			startActivity(new Intent(this, OwnerCardRechargeActivity.class));
			break;
		// Opens the Alipay account manager only when the label shows the unbound text set in
		// numberHandler; otherwise the click just selects the radio.
		case R.id.commission_alpay:
			if (commission_alpay.getText().toString()
					.equals("(未绑定)")) {
				Intent intent = new Intent(OwnerMMMActivity.this,
						AliAcountManageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.commission_bank_ll:
			// A null list means the account data has not arrived yet; an empty list sends the user
			// to add a card, and otherwise the picker opens.
			if (card__list == null) {
				return;
			}
			if (card__list.size() == 0) {
				Intent intent = new Intent(OwnerMMMActivity.this,
						OwnerAddBankCard.class);
				startActivity(intent);
			} else {
				showOwnerBank();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Kept in a field so the selection callback can dismiss the dialog it belongs to.
	 */
	SelectBankDialog sbd;

	/**
	 * Index of the last card picked, passed back to the dialog so it opens with that card
	 * preselected.
	 */
	int positions = 0;

	private void showOwnerBank() {
		// Picking a card updates the label, card_id and positions and checks the bank radio; the
		// positive button opens the add-card screen without closing the dialog.
		sbd = new SelectBankDialog.Builder(this).setTitle("选择银行卡")
				.setList(card__list, new SelectBankDialog.bankSelect() {

					@Override
					public void selectClick(BankBean bean, int position) {
						commission_bank_text.setText(bean.getCard_info());
						card_id = bean.getId();
						positions = position;
						commission_bank.setChecked(true);
						if (sbd != null) {
							sbd.dismiss();
						}
					}
				}, positions)
				.setPositiveButton("添加新卡", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(mContext, OwnerAddBankCard.class));
					}
				}).create();
		sbd.show();
	}

	/**
	 * 展示余额 兑换积分等的金额
	 * 
	 * @param number
	 *            展示金额
	 */
	private void showMoney(double number) {
		// 不能为0，余额充值时还须勾选协议
		if (number > 0
				&& ((type == 3 && agree.isChecked()) || (type != 3 && true))) {
			// Reached only for a positive amount, and for recharge only while agree is checked.
			pay_number.setText("¥" + number);
			pay.setEnabled(true);
			pay.setBackgroundColor(getResources().getColor(R.color.lan));
		} else {
			// The amount is still stored below; for example, recharging 50 with agree unchecked
			// shows ¥0 and disables pay but keeps number at 50, so checking agree later enables
			// pay.
			pay_number.setText("¥0");
			pay.setEnabled(false);
			pay.setBackgroundColor(getResources().getColor(R.color.unpay));
		}
		this.number = number;
	}

	// --------------------- integral ------------------------
	/**
	 * 积分的支付动作
	 */
	private void integralPay() {
		// Points are number * sple_score[1] / sple_score[0]; at 1:10, spending 5 yuan gives 50.0
		// points. The confirmed dialog sends these points to the request matching the checked
		// source, and with neither radio checked nothing happens.
		if (integral_banlance.isChecked()) {
			YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
			builder.setMessage("确定要花费"
					+ number
					+ "元余额兑换"
					+ (number * sple_score[1] / sple_score[0])
					+ "积分？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int a) {
					dialog.dismiss();
					banlanceToIntagral(number * sple_score[1] / sple_score[0]);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else if (integral_commission.isChecked()) {
			YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
			builder.setMessage("确定要花费" + number + "元收入兑换"
					+ (number * sple_score[1] / sple_score[0]) + "积分？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int a) {
					dialog.dismiss();
					commissionToIntagral(number * sple_score[1] / sple_score[0]);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builder.create().show();

		}
	}

	/**
	 * 初始化积分 控件
	 */
	private void integralInitView() {
		// Binds the points-section views and hides the other two sections.
		integral_add_num = (EditText) findViewById(R.id.integral_add_num);
		integral_add_money = (TextView) findViewById(R.id.integral_add_money);

		integral_info = (TextView) findViewById(R.id.integral_info);
		integral_banlance = (RadioButton) findViewById(R.id.integral_banlance);
		integral_commission = (RadioButton) findViewById(R.id.integral_commission);

		integral.setVisibility(View.VISIBLE);

		commission.setVisibility(View.GONE);
		banlance.setVisibility(View.GONE);
		head_info.setText("账户积分");
	}

	/**
	 * 初始化积分的监听器
	 */
	private void integralInitListener() {
		// Clicking either source radio reruns its balance check in onClick.
		integral_commission.setOnClickListener(this);
		integral_banlance.setOnClickListener(this);
		integral_add_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Converts typed points to yuan as num / sple_score[1] * sple_score[0]; at 1:10,
				// 30 points cost 3.0 yuan. showMoney enables pay first, then the checks below
				// disable it again if the checked source's balance is too low.
				try {
					double num = Double.parseDouble(s.toString());
					// Zero is routed to the catch block so that it resets like bad input.
					if (num == 0) {
						throw new Exception();
					}
					integral_add_money.setText("需花费" + "¥"
							+ (num / sple_score[1] * sple_score[0]));
					showMoney(num / sple_score[1] * sple_score[0]);
					double nn = num / sple_score[1] * sple_score[0];
					// For example, 30 points need 3.0 yuan, so with learn_balance 2.0 and the
					// balance radio checked pay stays disabled.
					if (nn > learn_balance && integral_banlance.isChecked()) {
						pay.setEnabled(false);
						pay.setBackgroundColor(getResources().getColor(
								R.color.unpay));
					} else {
						if (nn > spi_balance && integral_commission.isChecked()) {
							pay.setEnabled(false);
							pay.setBackgroundColor(getResources().getColor(
									R.color.unpay));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					integral_add_money.setText("需花费" + "¥0");
					showMoney(0);
				}

			}
		});
	}

	/**
	 * 提现 or 兑换 余额的支付动作
	 */
	private void commissionPay() {
		// All three confirmations call commissionToBanlance, which reads the checked radio to
		// choose the type parameter; the bank branch first insists on a non-zero card_id.
		if (commission_banlance.isChecked()) {

			YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
			builder.setMessage("确定要兑换" + number + "元到余额？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int a) {
					dialog.dismiss();
					commissionToBanlance(number);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

		} else if (commission_bank.isChecked()) {
			if (card_id == 0) {
				ToastUtils.show(this, "请选择银行卡！");
				return;
			}
			YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
			builder.setMessage("确定要提现" + number + "元到银行卡？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int a) {
					dialog.dismiss();
					commissionToBanlance(number);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else if (commission_alpay.isChecked()) {

			YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
			builder.setMessage("确定要提现" + number + "元到支付宝？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int a) {
					dialog.dismiss();
					commissionToBanlance(number);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 提现到银行
	 * 
	 * @param number
	 */
	private void commissionToBank(double number) {
	}

	/**
	 * 兑换到积分
	 * 
	 * @param numberEe
	 */
	private void commissionToIntagral(double numberEe) {
		// The amount sent here is points, not yuan; the input is cleared and number reset before
		// the request, whose reply reaches deHandler.
		String url = "https://www.api-server.example/index.php?app=api&mod=User&act=rechargeScore" + Utils.getTokenString(this)
				+ "&type=spipay&exchange_score=" + numberEe;
		integral_add_num.setText("");
		showMoney(0);
		NetDataHelper.getJSON_MSG(this, deHandler, url);
	}

	/**
	 * 兑换到余额或提现
	 * 
	 * @param numberEe
	 */
	private void commissionToBanlance(double numberEe) {
		// The type parameter follows the checked radio; for example, withdrawing 100 to card 7
		// appends "&exchange_balance=100.0&type=unionpay&card_id=7", since a double prints with a
		// ".0".
		String url = "https://www.api-server.example/index.php?app=api&mod=User&act=applySpiltWithdraw"
				+ Utils.getTokenString(this) + "&exchange_balance=" + numberEe;

		if (commission_banlance.isChecked()) {
			url += "&type=lcnpay";
		}
		if (commission_bank.isChecked()) {
			url += "&type=unionpay&card_id=" + card_id;
		}

		if (commission_alpay.isChecked()) {
			url += "&type=alipay";
		}
		// Clearing the input fires its watcher, which also resets the amount to 0.
		commission_money.setText("");
		showMoney(0);
		NetDataHelper.getJSON_MSG(this, deHandler, url);
	}

	/**
	 * 初始化提现 or 兑换 余额的控件
	 */
	private void commissionInitView() {
		// Binds the income-section views, shows only that section and relabels the pay button as
		// withdraw.
		commission_bank_ll = (LinearLayout) findViewById(R.id.commission_bank_ll);
		commission_money = (EditText) findViewById(R.id.commission_money);
		commission_bank_text = (TextView) findViewById(R.id.commission_bank_text);
		commission_info = (TextView) findViewById(R.id.commission_info);
		commission_get_money = (TextView) findViewById(R.id.commission_get_money);
		commission_add_money = (TextView) findViewById(R.id.commission_add_money);

		commission_banlance = (RadioButton) findViewById(R.id.commission_banlance);
		commission_bank = (RadioButton) findViewById(R.id.commission_bank);
		commission_alpay = (RadioButton) findViewById(R.id.commission_alpay);

		integral.setVisibility(View.GONE);
		commission.setVisibility(View.VISIBLE);
		banlance.setVisibility(View.GONE);
		pay_info.setText("提现");
		pay.setText("提现");
		head_info.setText("账户收入");
	}

	private void commissionInitListener() {
		// The bank row and the Alipay radio are wired so that a tap can start binding when nothing
		// is bound.
		commission_alpay.setOnClickListener(this);
		commission_bank_ll.setOnClickListener(this);
		commission_get_money.setOnClickListener(this);
		commission_bank.setOnClickListener(this);

		commission_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any typed number is taken as yuan; unparsable text resets the amount to 0.
				try {
					double num = Double.parseDouble(s.toString());
					showMoney(num);
				} catch (Exception e) {
					e.printStackTrace();
					showMoney(0);
				}
			}
		});

	}

	//////////////// ~~~~~~~~~~~~~~~~ banlance ~~~~~~~~~~~~~~~~////////
	/**
	 * 支付
	 */
	private void banlancePay() {
		// Sends the stored amount with the checked method; with no method checked it only shows a
		// prompt dialog.
		if (banlance_alpay.isChecked()) {
			Pay("alipay", number);
		} else if (banlance_wxpay.isChecked()) {
			Pay("wxpay", number);
		} else {
			YesDialog.Builder ybuilder = new YesDialog.Builder(mContext);
			ybuilder.setMessage("请选择支付方式！");
			ybuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			ybuilder.create().show();
		}

	}

	/**
	 * 处理充值下单结果，调起支付宝或微信支付
	 */
	private Handler buyHandler = new Handler() {
		// Receives the order reply to Pay: what 274 carries the order JSON, handed to Alipay or
		// WeChat according to payStyle, and 275 carries a message string to show.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				if ("alipay".equals(payStyle)) {
					checkBuyData((JSONObject) msg.obj);
				} else if ("wxpay".equals(payStyle)) {
					// WeChat
					JSONObject obj = ((JSONObject) msg.obj);
					try {
						// getJSONObject throws rather than returning null when the key is missing,
						// so a missing wxpay object ends in the catch below.
						if (obj.getJSONObject("wxpay") != null) {
							genPayReq(obj.getJSONObject("wxpay").getJSONObject(
									"public"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 275:
				Utils.showToast(mContext, (String) msg.obj);
				break;
			default:
				break;
			}
			// Closes the progress dialog that Pay opened, whatever the outcome.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		};
	};

	/**
	 * Pulls the Alipay order string from alipay.public and posts it to bHandler; a missing key
	 * toasts a parse-failure message instead.
	 */
	private void checkBuyData(JSONObject obj) {
		String pub_ali;
		try {
			pub_ali = obj.getJSONObject("alipay").getString("public");
			Message msg = new Message();
			msg.obj = pub_ali;
			msg.what = 274;
			bHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.showToast(mContext, "数据解析失败，请稍后重试！");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler bHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 274) {
				if (msg.obj != null) {
					String info = msg.obj.toString();
					Log.i("info", "msg.obj = " + msg.obj);
					al.pay(info, null);
				} else {
					Log.i("info", "msg.obj 是 空的");
				}
			}

		};
	};

	/**
	 * Opens the progress dialog, records payStyle so buyHandler knows which SDK to use, and builds
	 * the money parameter.
	 */
	private void Pay(String payStyle, double number) {
		progressDialog.show();
		this.payStyle = payStyle;
		String url = "https://www.api-server.example/index.php?app=api&mod=User&act=pay" + Utils.getTokenString(mContext)
				+ "&pay_for=" + payStyle + "&money=";
		String money = number + "";
		// Whole amounts drop the decimals: 50.0 becomes "50", while 12.5 stays "12.5".
		if (number == (int) number) {// 小数点为0，再隐藏
			money = (int) number + "";
		}
		// A bonus is appended as "=>give"; for example, "50" with bonus 5 becomes "50=>5", which
		// URL encoding turns into "50%3D%3E5".
		if (!give_number.equals("0")) {
			money = money + "=>" + give_number;
		}
		try {
			money = URLEncoder.encode(money, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + money;
		NetDataHelper.getJSONObject_C1(mContext, buyHandler, url);

	}

	/**
	 * Copies the signed WeChat order fields into req; if any key is missing, a JSONException stops
	 * the send.
	 */
	private void genPayReq(JSONObject param) {
		try {
			req.appId = param.getString("appid");
			req.partnerId = param.getString("partnerid");
			req.prepayId = param.getString("prepayid");
			req.packageValue = param.getString("package");
			req.nonceStr = param.getString("noncestr");
			req.timeStamp = param.getString("timestamp");
			req.sign = param.getString("sign");
			sendPayReq();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the request only when the installed WeChat reports an API level at or above the
	 * required value; otherwise it shows a toast.
	 */
	private void sendPayReq() {
		// 微信版本须支持支付
		if (api.getWXAppSupportAPI() >= 570425345) {
			api.sendReq(req);
		} else {
			Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 余额兑换积分
	 * 
	 * @param numberEe
	 */
	private void banlanceToIntagral(double numberEe) {
		// Points exchange paid from the balance; like commissionToIntagral it clears the input and
		// resets number before sending, with the reply going to deHandler.
		String url = "https://www.api-server.example/index.php?app=api&mod=User&act=rechargeScore" + Utils.getTokenString(this)
				+ "&type=lcnpay&exchange_score=" + numberEe;
		integral_add_num.setText("");
		showMoney(0);
		NetDataHelper.getJSON_MSG(this, deHandler, url);
	}

	/**
	 * Binds the recharge views, shows only that section and creates the grid adapter, which is the
	 * only place adapter is assigned.
	 */
	private void banlanceInitView() {
		card = (LinearLayout) findViewById(R.id.card);

		y_more_money = (EditText) findViewById(R.id.y_more_money);
		y20_money = (TextView) findViewById(R.id.y20_money);
		y20_info = (TextView) findViewById(R.id.y20_info);
		y50_money = (TextView) findViewById(R.id.y50_money);
		y50_info = (TextView) findViewById(R.id.y50_info);
		y100_money = (TextView) findViewById(R.id.y100_money);
		y100_info = (TextView) findViewById(R.id.y100_info);
		discount_info = (TextView) findViewById(R.id.discount_info);
		y20 = (LinearLayout) findViewById(R.id.y20);
		y50 = (LinearLayout) findViewById(R.id.y50);
		y100 = (LinearLayout) findViewById(R.id.y100);
		ymore = (LinearLayout) findViewById(R.id.ymore);
		banlance_alpay = (RadioButton) findViewById(R.id.banlance_alpay);
		banlance_wxpay = (RadioButton) findViewById(R.id.banlance_wxpay);
		agree = (CheckBox) findViewById(R.id.agree);
		price_grid = (GridView) findViewById(R.id.price_grid);

		integral.setVisibility(View.GONE);
		commission.setVisibility(View.GONE);
		banlance.setVisibility(View.VISIBLE);

		head_info.setText("账户余额");
		price_grid.setAdapter(adapter = new RechangePriceAdapter());
	}

	private void banlanceInitListener() {
		// Focusing the custom amount field counts as choosing it, so onClick applies its typed
		// value at once.
		card.setOnClickListener(this);
		y20.setOnClickListener(this);
		y50.setOnClickListener(this);
		y100.setOnClickListener(this);
		ymore.setOnClickListener(this);
		y_more_money.setOnClickListener(this);

		y_more_money.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					onClick(y_more_money);
				}
			}
		});
		agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Uses the same rule as showMoney: pay is enabled only when agree is checked and
				// the stored amount is positive.
				pay.setEnabled(isChecked && number > 0);
				if (isChecked && number > 0) {
					pay.setBackgroundColor(getResources()
							.getColor(R.color.lan));
				} else {
					pay.setBackgroundColor(getResources().getColor(
							R.color.unpay));
				}
			}
		});
		y_more_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					double num = Double.parseDouble(s.toString());
					showMoney(num);
				} catch (Exception e) {
					e.printStackTrace();
					showMoney(0);
				}
			}
		});
	}

	/**
	 * Clears the highlight on all four fixed tiles and then highlights the clicked one.
	 */
	private void banlance_money_click(View v) {
		y20.setBackgroundResource(R.drawable.in_money_unselect);
		y50.setBackgroundResource(R.drawable.in_money_unselect);
		y100.setBackgroundResource(R.drawable.in_money_unselect);
		ymore.setBackgroundResource(R.drawable.in_money_unselect);
		v.setBackgroundResource(R.drawable.in_money_select);
	}

	/**
	 * Feeds the price grid with one cell per server price plus a trailing custom-amount cell;
	 * position is the selected cell index and in_num the custom amount in whole yuan.
	 */
	public class RechangePriceAdapter extends BaseAdapter {
		private ArrayList<RechangePriceBean> list;
		private int position = 0, in_num;

		@Override
		public int getCount() {
			// A null list is replaced with an empty one, so before data arrives the grid shows
			// only the custom cell (count 1).
			if (list == null) {
				list = new ArrayList<RechangePriceBean>();
			}
			return list.size() + 1;
		}

		public void setData(ArrayList<RechangePriceBean> data) {
			this.list = data;
			notifyDataSetChanged();
		}

		@Override
		public RechangePriceBean getItem(int position) {
			// Valid only for indexes below list.size(); getView never calls it for the trailing
			// custom cell.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int positions, View convertView,
				ViewGroup parent) {
			View view;
			RechangePriceHolder holder;
			// Cells are inflated anew on every call with no convertView reuse, so each render
			// attaches fresh listeners.
			if (positions == getCount() - 1) {// 最后一个
				view = View.inflate(mContext, R.layout.rechange_custom, null);
				holder = new RechangePriceHolder();
				holder.ymore = (LinearLayout) view.findViewById(R.id.ymore);
				holder.more_money = (EditText) view
						.findViewById(R.id.more_money);
			} else {
				view = View.inflate(mContext, R.layout.rechange_price, null);
				holder = new RechangePriceHolder();
				holder.ymore = (LinearLayout) view.findViewById(R.id.ymore);
				holder.money = (TextView) view.findViewById(R.id.money);
				holder.info = (TextView) view.findViewById(R.id.info);
			}
			if (position == positions) {
				holder.ymore.setBackgroundResource(R.drawable.in_money_select);
			} else {
				holder.ymore.setBackgroundResource(R.drawable.in_money_unselect);
			}

			if (positions == getCount() - 1) { // 最后一个
				// Selecting the custom cell clears the bonus, so Pay sends no "=>" part.
				if (position == positions) {
					give_number = "0";
				}
				// An in_num of 0 shows an empty field rather than "0".
				holder.more_money.setText((in_num == 0 ? "" : in_num + ""));
				holder.more_money.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position != positions) {
							position = positions;
							notifyDataSetChanged();
							showMoney(in_num);
						}
					}
				});
				holder.more_money.requestFocus();
				holder.more_money.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The exact typed value drives showMoney, but in_num keeps only the whole
						// part; typing 12.7 shows ¥12.7, and reselecting the cell later restores
						// 12.
						try {
							double num = Double.parseDouble(s.toString());
							showMoney(num);
							in_num = (int) num;
						} catch (Exception e) {
							e.printStackTrace();
							in_num = 0;
							showMoney(0);
						}
					}
				});

			} else {
				RechangePriceBean data = getItem(positions);
				holder.money.setText("¥" + data.getRechange());
				if (data.getGive() != null && !data.getGive().isEmpty()
						&& !data.getGive().equals("0")) {
					holder.info.setVisibility(View.VISIBLE);
					holder.info.setText("充" + data.getRechange() + "送"
							+ data.getGive());
				} else {
					holder.info.setVisibility(View.GONE);
				}

				// Rendering the selected preset applies its bonus and amount; for example,
				// rechange "100" with give "10" sets number to 100, and Pay then sends "100=>10".
				if (position == positions) {
					give_number = data.getGive();
					try {
						showMoney(Double.parseDouble(getItem(positions)
								.getRechange()));
					} catch (Exception e) {
						e.printStackTrace();
						showMoney(0);
					}
				}
			}
			// A click records the index; the custom cell applies in_num at once, and a preset's
			// amount is applied when notifyDataSetChanged renders it again as selected.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 记录角标
					position = positions;
					if (positions == getCount() - 1) {
						showMoney(in_num);
					}
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}
}
