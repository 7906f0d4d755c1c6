/*
 * Builds the personal-center screen: it inflates one layout, wires nearly every tile to onClick,
 * and reloads profile counts, account figures and user details from the server on every resume
 * when stored tokens exist. Profile counts are shown first from a cache keyed by the request URL,
 * then replaced by the network copy, which is parsed into static and instance fields and pushed to
 * the views through a GetJsonHandler message. Account figures arrive as a message to
 * accountHandler, while the user name and avatar are set directly from the details response.
 * onStart picks the logged-in or logged-out header, and onScrollChanged fades the toolbar in as
 * the page scrolls. Each click builds one Intent that opens the login screen when no token is
 * stored, and otherwise opens the tile's own screen.
 */
package com.renletro.youshidao.moudle.owner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.activity.PolyvDownloadActivity;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.more.examination.activity.OwnerExamActivity;
import com.renletro.youshidao.moudle.more.group.OwnerGroup;
import com.renletro.youshidao.moudle.owner.article_library.OwnerArticleLibraryActivity;
import com.renletro.youshidao.moudle.owner.coupon.MyCoupon;
import com.renletro.youshidao.moudle.owner.money.OwnerMMMActivity;
import com.renletro.youshidao.moudle.owner.orders.OrdersActivity;
import com.renletro.youshidao.moudle.owner.study_recode.OwnerStudyRecodeActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomShapeImageView;
import com.renletro.youshidao.widget.ObservableScrollView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setSwipeRefreshLayout and setRefresh are not defined here, so they come from MyFragment_v4;
 * refresh is overridden below and is driven by onResume.
 */
@SuppressLint("InflateParams")
public class OwnerFragment extends MyFragment_v4 implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
	private Context mContext;
	/**
	 * Lazily created single instance returned by getInstance; because it is static it outlives any
	 * one attach, so mContext and handler are replaced on each onAttach.
	 */
	private static OwnerFragment Instance = null;
	/*cache*/
	private static HashMap<String, Integer> count_info = new HashMap<String, Integer>();
	/*parames*/
	private CustomShapeImageView user_info;
	private ImageView msg,//消息
			member_type_img,//会员类型
			system_set,//设置
			iv_msg_tishi;//未读消息提示
	private RelativeLayout owner_top, ll_user_info;
	private ObservableScrollView scrollView;
	private LinearLayout member_tag_ll,//会员标签
			coin_block,//云币
			balance_block,//余额
			ticheng_block,//提成
			bank_card_block,//绑定的银行卡
			toolbar_bottom,
			ll_denglu_info;
	private TextView open_member,//开通会员
			user_name,//用户名
			coupon,//优惠卷
			collect_block,//收藏
			my_group,
			user_signature,//用户签名
			note_block,//笔记
			special_block,//专栏
			qa_block,//问答
			fans_count,//粉丝数量
			attention_count,//关注数量
			coin_count,//云币数量
			balanced,//余额
			ticheng,//提成
			bank_card_count,//银行卡数量
			study_recode,//学习记录
			my_exchange_record,//我的兑换记录、交易中心
			all_orders,//各种类别的订单
			orders_pending,
			orders_no_payment,
			orders_done,
			orders_exit,
			orders_refunded,
			my_exam,
			my_download,
			my_library,//文库
			my_login;//登录、注册

	/**
	 * Static, so the login flag and tokens are shared by every instance and kept across view
	 * recreation; getToken and onStart overwrite the tokens from preferences, and every login
	 * check in onClick reads oauth_token only.
	 */
	private static boolean isLogin = false;
	private static String oauth_token, oauth_token_secret;
	/**
	 * Created in onAttach with the no-argument constructor, so it is bound to the looper of the
	 * thread that attached the fragment; both network callbacks post their results to it.
	 */
	private GetJsonHandler handler;
	/**
	 * Filled from the user-content response; card and intr are copied into the bank-card count and
	 * signature views by both the cache path and the SUCCESS message.
	 */
	private String score, card, intr, balance;

	private View root;
	/**
	 * Pixel height of owner_top, recorded once after the first layout pass.
	 */
	int height;

	/**
	 * Returns one shared fragment, creating it on the first call; later calls return the same
	 * object even after it has been detached.
	 */
	public static OwnerFragment getInstance() {
		if (Instance == null) {
			Instance = new OwnerFragment();
		}
		return Instance;
	}

	/**
	 * Context and handler are set here, before onCreateView, because initView and the requests
	 * started from onCreateView already use mContext and may post to handler.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		handler = new GetJsonHandler(mContext);
	}

	/**
	 * Reads both tokens from preferences into the static fields; a missing key yields null, which
	 * refresh treats as logged out.
	 */
	private void getToken() {
		oauth_token_secret = PreferenceUtil.getInstance(mContext).getString(
				"oauth_token_secret", null);
		oauth_token = PreferenceUtil.getInstance(mContext).getString(
				"oauth_token", null);

	}

	/**
	 * Inflates without a parent, so layout params are set by hand afterwards; the first details
	 * and account requests start here, and onResume repeats them through refresh.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.owner_fragment_new, null);
		initView();
		// 初始化用户信息的
		initUser();
		// 获取钱币、钱包余额等数据
		getUserAccountInfo();

		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return root;
	}

	/**
	 * 获取状态栏高度
	 * @param activity
	 * @return
	 */
	public int getStateBarHeight(Activity activity) {
		// Looks up the platform dimension named status_bar_height; when the identifier lookup
		// returns 0 the resource is absent and the method returns 0.
		int result = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		System.out.println("状态烂高度"+result);
		return result;
	}

	@Override
	protected void refresh() {
		super.refresh();
		getToken();

		// The three requests run only when both token and secret are non-null and non-empty;
		// otherwise the refresh indicator is stopped at once, since no response will arrive to
		// stop it.
		if (!(oauth_token_secret == null || oauth_token == null
				|| oauth_token_secret.equals("") || oauth_token.equals(""))) {
			String url = "https://www.study-portal.example/index.php?app=api"
					+ "&mod=User" + "&act=userContent"
					+ Utils.getTokenString(mContext);
			getUserInfo(url);
			// 初始化用户信息的
			initUser();
			// 获取钱币、钱包余额等数据
			getUserAccountInfo();
			// The flag is set as soon as the requests are started, not after any of them succeeds.
			isLogin = true;
		} else {
			setRefresh(false);
			isLogin = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the refresh indicator before calling refresh; a GetJsonHandler message, the
		// details response, or the no-token branch turns it off.
		setRefresh(true);
		refresh();
	}

	// 初始化用户信息的
	private void  initUser() {
		// 从应用程序中获得用户实体类，可能为空
		ChuYouApp app = (ChuYouApp) mContext.getApplicationContext();
		// The details request needs both an existing User and a non-blank token suffix; with no
		// User object nothing is fetched here.
		User user = ChuYouApp.getMy();

		// 当有用户登录的时候初始化用户信息
		if (user != null && !Utils.getTokenString(mContext).trim().isEmpty()) {
			String url = "https://www.study-portal.example/index.php?app=api&mod=User&act=show"
					+ Utils.getTokenString(mContext);
			getUserDetailsInfo(url);
		}
	}

	// 获取钱币、钱包余额等数据
	private void getUserAccountInfo() {
		// onCreateView calls this unconditionally, so the request is sent even when no token is
		// stored; the token string is appended as it is.
		String url = "https://www.study-portal.example/index.php?app=api&mod=User&act=accountInfo"
				+ Utils.getTokenString(mContext);
		// The response is delivered as a message to accountHandler.
		NetDataHelper.getJSON_1(mContext, accountHandler, url, true);
	}

	// 获取钱币、钱包余额等数据
	private Handler accountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Only message code 274 updates the views, and msg.obj must then be a JSONObject;
				// any other code is ignored.
				case 274:
					JSONObject jsonObj = (JSONObject) msg.obj;
					// optInt and optString fall back to 0 and an empty string, so a missing field
					// shows 0 or a bare ¥ sign instead of throwing.
					coin_count.setText(jsonObj.optInt("score") + "");
					balanced.setText("¥" + jsonObj.optString("learn"));
					ticheng.setText("¥" + jsonObj.optString("split"));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Every handler and click path reads view fields bound here, so this must run on the freshly
	 * inflated root before any of them fire.
	 */
	private void initView() {
		setSwipeRefreshLayout(root);

		owner_top = (RelativeLayout) root.findViewById(R.id.owner_top);

		toolbar_bottom = (LinearLayout) root.findViewById(R.id.toolbar_bottom);
		// The toolbar starts fully transparent; onScrollChanged raises the alpha of the same RGB
		// colour as the page scrolls.
		toolbar_bottom.setBackgroundColor(Color.argb(0, 32, 105, 207));

		title_txt = (TextView) root.findViewById(R.id.title_txt);

		scrollView = (ObservableScrollView) root
				.findViewById(R.id.scrollView);

		// Height is only known after layout, so a one-shot global layout listener reads it and
		// only then attaches the scroll listener.
		ViewTreeObserver vto = owner_top.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing itself first keeps the listener from running again on every later
				// layout pass.
				owner_top.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				height = owner_top.getHeight();
				int width = owner_top.getWidth();
				// Registering here means no scroll callback reaches onScrollChanged before the
				// first layout.
				scrollView.setScrollViewListener(OwnerFragment.this);
			}
		});

		my_download = (TextView) root.findViewById(R.id.my_download);
		my_download.setOnClickListener(this);

		ll_denglu_info = (LinearLayout) root.findViewById(R.id.ll_denglu_info);

		ll_user_info = (RelativeLayout) root.findViewById(R.id.ll_user_info);

		msg = (ImageView) root.findViewById(R.id.msg);
		msg.setOnClickListener(this);

		system_set = (ImageView) root.findViewById(R.id.system_set);
		system_set.setOnClickListener(this);

		user_info = (CustomShapeImageView) root.findViewById(R.id.user_info);
		user_info.setOnClickListener(this);

		my_login = (TextView) root.findViewById(R.id.my_login);
		my_login.setOnClickListener(this);

		user_name = (TextView) root.findViewById(R.id.user_name);

		user_signature = (TextView) root.findViewById(R.id.user_signature);

		my_library = (TextView) root.findViewById(R.id.my_library);
		my_library.setOnClickListener(this);

		// 此处为推送消息提示
		iv_msg_tishi = (ImageView) root.findViewById(R.id.iv_msg_tishi);

		attention_count = (TextView) root.findViewById(R.id.attention_count);

		fans_count = (TextView) root.findViewById(R.id.fans_count);

		member_tag_ll = (LinearLayout) root.findViewById(R.id.member_tag_ll);

		open_member = (TextView) root.findViewById(R.id.open_member);

		member_type_img = (ImageView) root.findViewById(R.id.member_type_img);

		coin_count = (TextView) root.findViewById(R.id.coin_count);

		balanced = (TextView) root.findViewById(R.id.balance);

		ticheng = (TextView) root.findViewById(R.id.ticheng);

		bank_card_count = (TextView) root.findViewById(R.id.bank_card_count);

		study_recode = (TextView) root.findViewById(R.id.study_recode);

		my_exchange_record = (TextView) root
				.findViewById(R.id.my_exchange_record);

		all_orders = (TextView) root.findViewById(R.id.all_orders);

		orders_pending = (TextView) root.findViewById(R.id.orders_pending);

		orders_no_payment = (TextView) root
				.findViewById(R.id.orders_no_payment);

		orders_done = (TextView) root.findViewById(R.id.orders_done);

		orders_exit = (TextView) root.findViewById(R.id.orders_exit);

		orders_refunded = (TextView) root.findViewById(R.id.orders_refunded);

		my_exam = (TextView) root.findViewById(R.id.my_exam);

		my_group = (TextView) root.findViewById(R.id.my_group);

		// 我的专属群组
		my_group.setOnClickListener(this);

		my_exam.setOnClickListener(this);

		my_exchange_record.setOnClickListener(this);

		all_orders.setOnClickListener(this);

		orders_pending.setOnClickListener(this);

		orders_no_payment.setOnClickListener(this);

		orders_done.setOnClickListener(this);

		orders_exit.setOnClickListener(this);

		orders_refunded.setOnClickListener(this);

		study_recode.setOnClickListener(this);

		coupon = (TextView) root.findViewById(R.id.coupon);
		coupon.setOnClickListener(this);

		attention_count.setOnClickListener(this);

		fans_count.setOnClickListener(this);

		member_tag_ll.setOnClickListener(this);

		coin_block = (LinearLayout) root.findViewById(R.id.coin_block);

		balance_block = (LinearLayout) root.findViewById(R.id.balance_block);

		ticheng_block = (LinearLayout) root.findViewById(R.id.ticheng_block);

		coin_block.setOnClickListener(this);

		balance_block.setOnClickListener(this);

		ticheng_block.setOnClickListener(this);

		bank_card_block = (LinearLayout) root.findViewById(R.id.bank_card_block);

		// 绑定银行卡
		bank_card_block.setOnClickListener(this);

		special_block = (TextView) root.findViewById(R.id.special_block);

		// 我的专栏
		special_block.setOnClickListener(this);

		note_block = (TextView) root.findViewById(R.id.note_block);

		// 我的笔记
		note_block.setOnClickListener(this);

		collect_block = (TextView) root.findViewById(R.id.collect_block);

		// 我的收藏
		collect_block.setOnClickListener(this);

		qa_block = (TextView) root.findViewById(R.id.qa_block);

		// 我的问答
		qa_block.setOnClickListener(this);

	}

	/**
	 * The header is chosen on every start from oauth_token alone: an empty or missing token shows
	 * the login panel and hides the user panel, and any other value does the reverse. It also
	 * refreshes the static token that onClick tests.
	 */
	@Override
	public void onStart() {
		super.onStart();

		oauth_token = PreferenceUtil.getInstance(getActivity()).getString("oauth_token", null);

		if (TextUtils.isEmpty(oauth_token)) {
			ll_denglu_info.setVisibility(View.VISIBLE);
			ll_user_info.setVisibility(View.GONE);
		} else {
			ll_denglu_info.setVisibility(View.GONE);
			ll_user_info.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fades the toolbar in over the first 70 pixels of vertical scroll.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (y <= 70) {// 滑动距离小于等于70

			// Example: y = 35 gives scale 0.5 and alpha 127.5, cast to 127; y = 70 gives 255,
			// fully opaque.
			float scale = (float) y / 70;// 算出滑动距离比例
			float alpha = (255 * scale);// 得到透明度0-255之间

			toolbar_bottom.setBackgroundColor(Color.argb((int) alpha, 32, 105, 207));// 设置标题的背景颜色

			// At exactly 0 the title is hidden and the colour is forced transparent again, which
			// matches alpha 0.
			if (y == 0) {
				title_txt.setVisibility(View.GONE);
				toolbar_bottom.setBackgroundColor(Color.argb(0, 32, 105, 207));// 设置标题的背景颜色
			} else {
				title_txt.setVisibility(View.VISIBLE);
			}

		} else {// 滑动距离大于70时
			// Past 70 the toolbar stays fully opaque with the title shown, so a fling that jumps
			// past the threshold still ends in the final state.
			toolbar_bottom.setBackgroundColor(Color.argb(255, 32, 105, 207));
			title_txt.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds one Intent per click and always starts it at the end; each case only chooses the
	 * target class and extras.
	 */
	@Override
	public void onClick(View v) {

		Intent i = new Intent();
		// Defaults to true; every branch that targets LoginActivity overwrites it with false.
		i.putExtra("SkipToHome", true);
		switch (v.getId()) {

			case R.id.my_login:
				i.putExtra("SkipToHome", false);
				i.setClass(mContext, LoginActivity.class);
				break;

			case R.id.msg:

				// Most tiles share this gate: an empty oauth_token sends the user to LoginActivity
				// instead of the tile's own screen.
				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 消息模块
					i.setClass(mContext, OwnerMesActivity.class);
					// Unread counts come from the static MyConfig fields last written by the
					// network response in getUserInfo.
					i.putExtra("no_read_message", MyConfig.no_read_message);
					i.putExtra("no_read_comment", MyConfig.no_read_comment);
					i.putExtra("no_read_notify", MyConfig.no_read_notify);
				}

				break;

			case R.id.system_set:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 系统设置
					i.setClass(mContext, OwnerSettingsActivity.class);
				}

				break;

			case R.id.user_info:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 用户信息编辑
					i.setClass(mContext, OwnerUserInfo.class);
				}

				break;

			// This case and the fans_count, member_tag_ll and bank_card_block cases open their
			// screens without the token check.
			case R.id.attention_count:
				// 我的关注列表
				i.setClass(mContext, OwnerAttentionActivity.class);
				break;

			case R.id.fans_count:
				// 我的粉丝列表
				i.setClass(mContext, OwnerFansActivity.class);
				break;

			// Passes the VIP fields from the last successful user-content response; until one
			// arrives they are 0, null and 0.
			case R.id.member_tag_ll:
				// 会员中心
				i.setClass(mContext, OwnerMemberCenterActivity.class)
						.putExtra("vipType", vipType)
						.putExtra("vipGrade", vipGrade)
						.putExtra("ctime", ctime);
				break;

			case R.id.my_exam:
				// 学员考试
				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OwnerExamActivity.class);
				}

				break;

			case R.id.study_recode:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 学习记录
					i.setClass(mContext, OwnerStudyRecodeActivity.class);
				}

				break;

			case R.id.my_download:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, PolyvDownloadActivity.class);
				}

				break;

			// The six order tiles open the same activity and differ only in pay_status: all 0,
			// no_payment 1, exit 2, done 3, pending 4, refunded 5.
			case R.id.all_orders:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OrdersActivity.class);
					i.putExtra("pay_status", 0);
				}

				break;

			case R.id.orders_pending:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OrdersActivity.class);
					i.putExtra("pay_status", 4);
				}

				break;

			case R.id.orders_no_payment:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OrdersActivity.class);
					i.putExtra("pay_status", 1);
				}

				break;

			case R.id.orders_done:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OrdersActivity.class);
					i.putExtra("pay_status", 3);
				}

				break;

			case R.id.orders_exit:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OrdersActivity.class);
					i.putExtra("pay_status", 2);
				}

				break;

			case R.id.orders_refunded:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OrdersActivity.class);
					i.putExtra("pay_status", 5);
				}

				break;

			case R.id.coupon:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, MyCoupon.class);
				}

				break;

			// The three money tiles share OwnerMMMActivity and differ only in type: coins 1,
			// ticheng 2, balance 3.
			case R.id.coin_block:
				// 我的钱币
				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OwnerMMMActivity.class);
					i.putExtra("type", 1);
				}

				break;

			case R.id.balance_block:
				// 我的钱包
				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OwnerMMMActivity.class);
					i.putExtra("type", 3);
				}

				break;

			case R.id.ticheng_block:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OwnerMMMActivity.class);
					i.putExtra("type", 2);
				}

				break;

			case R.id.bank_card_block:

				// 绑定的银行卡
				i.setClass(mContext, OwneBankCard.class);

				break;

			case R.id.my_exchange_record:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					i.setClass(mContext, OwnerTransactionActivity.class);
				}

				break;

			case R.id.special_block:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 我的专栏
					i.setClass(mContext, OwnerZhiBoAvtivity.class);
				}

				break;

			case R.id.note_block:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 我的笔记
					i.setClass(mContext, OwnerNoteActivity.class);
				}

				break;

			case R.id.collect_block:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 我的收藏
					i.setClass(mContext, OwnerCollectActivity.class);
				}

				break;

			case R.id.qa_block:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 我的问答
					i.setClass(mContext, OwnerQaActivity.class);
				}

				break;
			case R.id.my_library:

				if (TextUtils.isEmpty(oauth_token)) {
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 我的文库
					i.setClass(mContext, OwnerArticleLibraryActivity.class);
				}

				break;
			// There is no break here, so control runs into default, which only breaks; the result
			// is the same.
			case R.id.my_group:

				if (TextUtils.isEmpty(oauth_token)) {
					// 未登录
					i.putExtra("SkipToHome", false);
					i.setClass(mContext, LoginActivity.class);
				} else {
					// 我的专属群组
					i.setClass(mContext, OwnerGroup.class);
				}

			default:
				break;
		}

		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //若目标activity已在栈中，则关闭其上方的activity
		mContext.startActivity(i);
	}

	/*
	页面销毁前调用
	*/
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Applies profile results from getUserInfo on the handler's looper: SUCCESS (0x11, 17) fills
	 * the counts, signature, bank-card count and unread dot from fields the network callback has
	 * already set, ERROR (0x10, 16) toasts the String in obj, and EMPTY (0x110, 272) and any other
	 * code change nothing.
	 */
	@SuppressLint("HandlerLeak")
	public class GetJsonHandler extends Handler {
		private BaseAdapter mAdapter;
		private ListView mListView;
		private Context mContext;
		public static final int SUCCESS = 0x11;
		public static final int ERROR = 0x10;
		public static final int EMPTY = 0x110;

		public GetJsonHandler(Context mContext) {
			super();
			this.mContext = mContext;
		}

		public void setAdapter(BaseAdapter mAdapter) {
			this.mAdapter = mAdapter;
			mListView.setAdapter(mAdapter);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					attention_count.setText(count_info.get("follow") + " 关注");
					fans_count.setText(count_info.get("fans") + " 粉丝");
					bank_card_count.setText(card);
					user_signature.setText(intr);

					// The dot shows when the three unread totals sum above 0, for example 2 + 0 +
					// 1 = 3; otherwise it becomes INVISIBLE and keeps its space in the layout.
					int tolal = MyConfig.no_read_message
							+ MyConfig.no_read_comment + MyConfig.no_read_notify;
					if (tolal > 0) {
						iv_msg_tishi.setVisibility(View.VISIBLE);
					} else {
						iv_msg_tishi.setVisibility(View.INVISIBLE);
					}

					break;
				case ERROR:
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}

			// Runs for every message code, so any result from getUserInfo ends the refresh
			// indicator.
			setRefresh(false);
		}
	}

	// 会员身份
	private int vipType = 0;
	/**
	 * VIP data is taken only from the network response of getUserInfo, because the cache path does
	 * not restore it; onClick passes it to the member centre.
	 */
	private String vipGrade;
	private long ctime = 0;

	/*
  获取用户信息
   */
	private void getUserInfo(final String url) {
		// Cache then network: the last stored response for this exact URL, token suffix included,
		// is shown first so the screen fills without waiting.
		String result = CacheSpUtils.getCacheByString(getActivity(),
				url);
		JSONObject jsonObject;
		if (!TextUtils.isEmpty(result)) {
			try {
				jsonObject = new JSONObject(result);

				// Counts arrive as strings and go through Integer.parseInt, while score is read
				// with getInt; a non-numeric value throws, is caught below, and leaves any keys
				// already written in count_info updated.
				count_info.put("wdcont", Integer.parseInt(jsonObject
						.getString("wdcont")));
				count_info.put("note", Integer.parseInt(jsonObject
						.getString("note")));
				count_info.put("follow", Integer.parseInt(jsonObject
						.getString("follow")));
				count_info.put("fans",
						Integer.parseInt(jsonObject.getString("fans")));
				count_info.put("score", jsonObject.getInt("score"));

				score = jsonObject.getString("score");
				// 表示银行卡的数量
				card = jsonObject.getString("card");
				intr = jsonObject.getString("intr");
				// 钱包余额
				balance = jsonObject.getString("balance");

				// On this path the views are set directly on the calling thread instead of through
				// handler.
				attention_count.setText(count_info.get("follow") + " 关注");
				fans_count.setText(count_info.get("fans") + " 粉丝");
				bank_card_count.setText(card);
				user_signature.setText(intr);

				int tolal = MyConfig.no_read_message + MyConfig.no_read_comment
						+ MyConfig.no_read_notify;
				if (tolal > 0) {
					iv_msg_tishi.setVisibility(View.VISIBLE);
				} else {
					iv_msg_tishi.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				// A bad cache entry is only logged; the network request below still runs.
				e.printStackTrace();
			}
		}

		try {
			// Any exception from this call or from starting the request is turned into an ERROR
			// message by the outer catch.
			IsNet.isNets(getActivity());
			NetComTools.getInstance(mContext).getNetJson(url,
					new JsonDataListener() {
						@Override
						public void OnReceive(
								JSONObject jsonObject) {
							try {
								// Only code 0 with a non-null data object counts as success; any
								// other reply posts EMPTY, which only ends the refresh indicator.
								if (jsonObject.getInt("code") == 0
										&& jsonObject.get("data") != JSONObject.NULL) {
									JSONObject resultObject = jsonObject
											.getJSONObject("data");
									// The data object is cached before its fields are parsed, so
									// it is stored even if a field read below throws.
									CacheSpUtils.setCacheByString(getActivity(), url,  resultObject.toString());
									count_info.put("wdcont", Integer
											.parseInt(resultObject
													.getString("wdcont")));
									count_info
											.put("note", Integer
													.parseInt(resultObject
															.getString("note")));
									count_info
											.put("follow", Integer
													.parseInt(resultObject
															.getString("follow")));
									count_info
											.put("fans", Integer
													.parseInt(resultObject
															.getString("fans")));
									count_info.put("score",
											resultObject.getInt("score"));

									// 表示银行卡的数量
									card = resultObject.getString("card");
									// 用户签名
									intr = resultObject.getString("intr");
									// 钱包余额
									balance = resultObject
											.getString("balance");
									// 根据服务器返回来的数据判断当前用户中心Fragment显示的信息
									score = resultObject.getString("score");
									vipType = resultObject.optInt("vip_type");
									vipGrade = resultObject.optString("vip_type_txt");
									ctime = resultObject.optLong("vip_expire");
									// Unread totals go into static MyConfig fields, so onClick can
									// pass them to the message screen and both display paths can
									// compute the dot.
									MyConfig.no_read_message = Integer
											.parseInt(resultObject
													.getString("no_read_message"));
									MyConfig.no_read_comment = Integer
											.parseInt(resultObject
													.getString("no_read_comment"));
									MyConfig.no_read_notify = Integer
											.parseInt(resultObject
													.getString("no_read_notify"));

									// View updates are left to GetJsonHandler.SUCCESS, which reads
									// the fields assigned just above.
									Message msg = handler
											.obtainMessage(GetJsonHandler.SUCCESS);
									handler.sendMessage(msg);

								} else {
									Message msg = handler
											.obtainMessage(GetJsonHandler.EMPTY);
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Parse failures and missing keys end here with the parse-failure
								// toast text.
								Message msg = handler
										.obtainMessage(GetJsonHandler.ERROR);
								msg.obj = "数据解析失败";
								handler.sendMessage(msg);
							}

						}

						// Network errors carry a fixed access-failure text; the error string
						// passed in is not shown.
						@Override
						public void OnError(String error) {
							Message msg = handler
									.obtainMessage(GetJsonHandler.ERROR);
							msg.obj = "访问网络失败";
							handler.sendMessage(msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
			msg.obj = "访问网络失败";
			handler.sendMessage(msg);
		}
	}

	/**
	 * Toolbar title, bound in initView and shown or hidden by onScrollChanged.
	 */
	TextView title_txt;

	/**
	 * 获取用户资料
	 * @param url
	 */
	private void getUserDetailsInfo(final String url) {
		// Fetches profile details without any cache; the result updates the shared User object and
		// the name and avatar views.
		try {
			IsNet.isNets(getActivity());
			NetComTools.getInstance(mContext).getNetJson(url,
					new JsonDataListener() {
						@Override
						public void OnReceive(JSONObject jsonObject) {
							try {
								Log.i("info", jsonObject.toString());
								int code = jsonObject.getInt("code");

								// On success an existing User is refreshed in place; otherwise a
								// new one is built from the data and stored, so getMy is non-null
								// for the next lines.
								if (code == 0 && jsonObject.get("data") != JSONObject.NULL) {//成功
									JSONObject resultObject = jsonObject.getJSONObject("data");

									if(ChuYouApp.getMy()!=null){
										ChuYouApp.getMy().initUserInfo(resultObject, mContext);
									}else{
										ChuYouApp.setMy(new User(resultObject, mContext));
									}

									user_name.setText(ChuYouApp.getMy().getUserName());
									ImageLoaderUtils.displayImage(user_info, resultObject.getString("avatar_middle"));
								} else {
									// The failure text comes from msg, then from message, and
									// otherwise stays empty, and it is toasted as it is.
									String str = "";
									if (jsonObject.has("msg")) {
										str = jsonObject.getString("msg");
									} else {
										if (jsonObject.has("message")) {
											str = jsonObject.getString("message");
										}
									}
									Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
								msg.obj = "数据解析失败";
								handler.sendMessage(msg);
							}

							// Reached after both success and a handled failure; the OnError path
							// ends the indicator through the ERROR message instead.
							setRefresh(false);
						}

						@Override
						public void OnError(String error) {
							Message msg = handler
									.obtainMessage(GetJsonHandler.ERROR);
							msg.obj = "访问网络失败";
							handler.sendMessage(msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
			msg.obj = "访问网络失败";
			handler.sendMessage(msg);
		}
	}
}
