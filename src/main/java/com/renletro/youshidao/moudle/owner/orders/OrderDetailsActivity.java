/*
 * Shows one order received as a serialized OrdersBean extra and lets the user pay for it, cancel
 * it, ask for a refund or open its course. initData picks which views and texts appear from the
 * order's pay status. Paying goes from PayDialog to buy(), which records the chosen payment style
 * and requests the payOrder endpoint. buyHandler then reads the reply and, based on that stored
 * style, hands it to Alipay or builds a WeChat PayReq. Cancelling goes through post_handler, and a
 * refund result coming back from ReimburseActivity also triggers exit().
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.R;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.dialog.PayDialog;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends MyFragmentActivity implements
		View.OnClickListener {
	private TextView pay, result, go_pay, exit, coupon, applu_for_q,
			applu_for_a;
	private OrdersBean ob;
	private TextView course_title, course_info, payment, type, price;
	private ImageView course_img;
	private LinearLayout bottom, course;
	private PayDialog payDialog;

	/**
	 * Message 274 carries the JSONObject reply from the payOrder request and 275 carries a String
	 * error shown as a toast. The branch for 274 depends on payStyle, which buy() sets before
	 * sending the request. The progress dialog shown in buy_ls is dismissed after every message,
	 * including when the style matches neither branch.
	 */
	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				if ("alipay".equals(payStyle)) {
					// 支付宝支付
					checkBuyData((JSONObject) msg.obj);
				} else if ("wxpay".equals(payStyle)) {
					// 微信支付
					JSONObject obj = (JSONObject) msg.obj;
					try {
						// If the wxpay or public key is missing, org.json throws a JSONException,
						// which is only logged, so no payment request or message reaches the user.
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
			}
			dimissProgressDialog();
		};
	};
	private Alipay al;
	private IWXAPI api;
	private PayReq req;
	/**
	 * Holds the payment way ("alipay" or "wxpay") from the most recent buy() call, so the reply in
	 * buyHandler is routed to the SDK the user chose.
	 */
	String payStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_details);
		initCenterTitleToolbar(this, true, "订单详情");
		Intent intent = getIntent();
		// The order must be present, because initPayDialog and initData both dereference it
		// straight away.
		ob = (OrdersBean) intent.getSerializableExtra("ob");
		initView();
		initPayDialog();
		initData();
		initListener();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code used when starting ReimburseActivity, so this runs only when
		// that screen returns result code 1.
		if (requestCode == 100 && resultCode == 1) {
			exit();
		}
	};

	private void initView() {
		al = new Alipay(mContext);
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		req = new PayReq();
		course_img = (ImageView) findViewById(R.id.course_img);
		applu_for_q = (TextView) findViewById(R.id.applu_for_q);
		applu_for_a = (TextView) findViewById(R.id.applu_for_a);
		course_title = (TextView) findViewById(R.id.course_title);
		course_info = (TextView) findViewById(R.id.course_info);
		result = (TextView) findViewById(R.id.result);
		payment = (TextView) findViewById(R.id.payment);
		exit = (TextView) findViewById(R.id.exit);
		go_pay = (TextView) findViewById(R.id.go_pay);
		type = (TextView) findViewById(R.id.type);
		price = (TextView) findViewById(R.id.price);
		coupon = (TextView) findViewById(R.id.coupon);
		pay = (TextView) findViewById(R.id.pay);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		course = (LinearLayout) findViewById(R.id.course);
	}

	private void initListener() {
		go_pay.setOnClickListener(this);
		exit.setOnClickListener(this);
		result.setOnClickListener(this);
		course.setOnClickListener(this);
	}

	private void initData() {
		// The order is expected to hold either an online course or an offline course. When
		// getCourse() returns null, every field below is read from the offline course instead, so
		// that one must then be non-null.
		Courses cs = ob.getCourse();
		OfflineCourse oc = ob.getOfflineCourse();// 线下课订单（order_type 5）没有course
		course_title.setText(cs != null ? cs.getVideo_title() : oc.getCourse_name());
		course_info.setText(Html.fromHtml(cs != null ? cs.getVideo_intro() : oc.getCourse_intro()));
		payment.setText("应付： " + ob.getOld_price() + "元");
		ImageLoaderUtils.displayImage(course_img, cs != null ? cs.getCover() : oc.getImageurl());
		// Status values 1 to 6 each set their own visibility and label. Any other value leaves the
		// layout as inflated apart from the title, info, payment and image set above.
		switch (ob.getPay_status()) {
		case 1:
			// 未支付
			go_pay.setVisibility(View.VISIBLE);
			exit.setVisibility(View.VISIBLE);
			coupon.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			price.setVisibility(View.GONE);
			type.setText("未支付");
			coupon.setText("选择优惠券");
			pay.setText("未支付");
			break;
		case 2:
			// 已取消
			go_pay.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);

			type.setText("已取消");
			break;
		case 3:
			// 已支付
			go_pay.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			coupon.setVisibility(View.GONE);
			result.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			pay.setVisibility(View.VISIBLE);
			type.setText("已支付");
			pay.setText("实付：" + ob.getPrice() + "元");
			// For type 1 the discount is shown as a ratio in 折, and for type 2 as an amount in 元.
			// Any other type leaves the price text unchanged.
			switch (ob.getDiscount_type()) {
			case 0:
				price.setText("未使用优惠券");
				break;
			case 1:
				price.setText("打折卡 ： " +ob.getDiscount()+ "折");
				break;
			case 2:
				price.setText("优惠券 ： " +ob.getDiscount()+ "元");
				break;
			}
			break;
		case 4:
			// 退款审核中
			go_pay.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			result.setVisibility(View.GONE);

			applu_for_q.setText("申请退款原因：" + ob.getRefund_reason());
			type.setText("退款审核中");
			break;
		case 5:
			// 退款成功
			go_pay.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
			type.setText("退款成功");
			break;
		case 6:
			// 退款驳回

			go_pay.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			applu_for_q.setText("申请退款原因：" + ob.getRefund_reason());
			applu_for_a.setText("被驳回原因：" + ob.getReject_info());
			type.setText("被驳回");
			type.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

	/**
	 * Returns without a request or a message when there is no network, and server errors are
	 * ignored. A reply with code 1 calls exit(). If "msg" parses but "code" does not, the server
	 * message is shown and status stays 0. If "msg" fails, the fallback text is shown.
	 */
	private void post_handler(String url) {

		// the token part of the url is kept out of the log
		Log.i("info", "post_handler url= "
				+ url.replace(Utils.getTokenString(mContext), ""));
		try {

			if (!IsNet.isNets(mContext)) {
				return;
			}

			NetComTools.getInstance(mContext).getNetJson(url,
					new JsonDataListener() {

						@Override
						public void OnReceive(JSONObject jsonObject) {
							Log.i("info",
									"post_handler = " + jsonObject.toString());

							String txt = "数据解析失败，请重试！";
							int status = 0;
							try {
								txt = jsonObject.getString("msg");
								status = jsonObject.getInt("code");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ToastUtils.show(mContext, txt);
							if (status == 1) {
								exit();
							}
						}

						@Override
						public void OnError(String error) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 选择支付方式dialog
	 * 
	 */
	public void initPayDialog() {
		// Selecting a style starts the request and then shows the progress dialog, which
		// buyHandler closes when the reply arrives.
		payDialog = new PayDialog(mContext, new PayDialog.BuyListener() {
			@Override
			public void buy_ls(String payStyle) {
				buy(ob, payStyle);
				showProgressDialog("数据加载中，请稍后！", false);
			}
		});
		// The dialog shows getPrice(), while initData's payment line shows getOld_price().
		payDialog.setPrice("¥" + ob.getPrice());
	}

	private void buy(OrdersBean ob, String payWay) {

		// The token string is appended right after the fixed query, followed by order type, order
		// id and the payment way.
		String url_v1 = "https://www.edu-platform.example/index.php?app=api&mod=Order&act=payOrder"
				+ Utils.getTokenString(mContext)
				+ "&order_type="
				+ ob.getOrder_type() + "&order_id=" + ob.getOrder_id();
		url_v1 += "&pay_for=" + payWay;

		// the token part of the url is kept out of the log
		Log.i("info", "url = "
				+ url_v1.replace(Utils.getTokenString(mContext), ""));
		// This must be set before the request is queued so that buyHandler reads the matching
		// style when the reply comes back.
		payStyle = payWay;
		NetDataHelper.getJSONObject_C1(mContext, buyHandler, url_v1);
	}

	private void checkBuyData(JSONObject data) {
		try {
			// When is_free is 1, no payment step runs and only a toast is shown. When it is 0, the
			// alipay.public string is passed to Alipay. Any other value does nothing.
			if (data.getInt("is_free") == 1) {
				Utils.showToast(mContext, "兑换成功");
			} else if (data.getInt("is_free") == 0) {
				// 支付
				// alipay
				String pub_ali = data.getJSONObject("alipay").getString(
						"public");
				al.pay(pub_ali, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 生成微信支付请求
	 * 
	 * @param obj
	 */
	private void genPayReq(JSONObject obj) {
		try {
			// Every field comes from the same-named key of the "public" object. A missing key
			// throws before sendPayReq runs, so a partly filled request is never sent.
			req.appId = obj.getString("appid");
			req.partnerId = obj.getString("partnerid");
			req.prepayId = obj.getString("prepayid");
			req.packageValue = obj.getString("package");
			req.nonceStr = obj.getString("noncestr");
			req.timeStamp = obj.getString("timestamp");
			req.sign = obj.getString("sign");
			sendPayReq();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendPayReq() {
		// The version level reported by the installed WeChat is compared with a fixed threshold.
		// When it falls below that threshold, only a toast is shown.
		if (api.getWXAppSupportAPI() >= 0x22000001) {
			api.sendReq(req);
		} else {
			Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.go_pay:
			payDialog.show();

			break;
		case R.id.exit:
			// Uses the same token, order type and order id query as buy(), but on the cancel
			// action, and the reply is handled by post_handler.
			String url = "https://www.edu-platform.example/index.php?app=api&mod=Order&act=cancel"
					+ Utils.getTokenString(mContext)
					+ "&order_type="
					+ ob.getOrder_type() + "&order_id=" + ob.getOrder_id();
			post_handler(url);
			break;
		case R.id.result:
//			申请退款
			intent = new Intent(mContext, ReimburseActivity.class);
			intent.putExtra("order", ob);
			startActivityForResult(intent, 100);
			break;
		case R.id.course:
			// Type 3 opens the live details and first copies source_id into the course as its live
			// id. Type 4 opens course details. Other types, including offline-course orders with
			// no course, return without navigating.
			if (ob.getOrder_type() == 3) {
				ob.getCourse().setLiveId(ob.getSource_id());
				intent = new Intent(mContext, ZhiBoDetailsActivity.class);
			} else if (ob.getOrder_type() == 4) {
				intent = new Intent(mContext, CoursesDetailsActivity.class);
			}
			if (intent == null)
				return;
			intent.putExtra("data", ob.getCourse());
			mContext.startActivity(intent);
			break;
		}
	}

}
