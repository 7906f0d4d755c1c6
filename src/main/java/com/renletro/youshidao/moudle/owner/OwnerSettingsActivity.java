/*
 * Settings screen for the signed-in user, where each row either opens another screen or runs an
 * action handled in onClick. Clearing the cache, logging out and updating the app each go through
 * a confirm dialog whose callback does the work. On every resume the user's profile is fetched
 * again to fill in the name and avatar. A profile request made while offline is retried from a
 * background thread once the network returns. The version check sends its reply to
 * GetVersionHandler, which compares the server version with the installed versionCode and offers
 * to download the update.
 */
package com.renletro.youshidao.moudle.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.Net;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.owner.binding_manage.BingdingManageActivity;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomShapeImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置 页面
 */
public class OwnerSettingsActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Log tag used by the cache handler and the version request.
	 */
	private static final String TAG = "OwnerSettingsActivity";
	
	private CustomShapeImageView user_photo;
	private TextView user_name;
	private RelativeLayout my_balance;// 我的钱包
	private RelativeLayout feedback;// 反馈
	private TextView cache_size;// 缓存
	private RelativeLayout my_bank;// 我的银行卡
	private RelativeLayout change_pwd;// 修改密码
	private RelativeLayout cleancache;// 清除缓存
	private RelativeLayout about_us;// 关于我们
	private RelativeLayout user_info;// 用户个人信息
	private TextView exit_btn;// 退出登录
	/**
	 * Built in initView before any click can start loadSystemVersionData, which hands it to
	 * NetDataHelper to receive the version response.
	 */
	private GetVersionHandler mHandler;// 系统版本
	/**
	 * Holds the last version-check request address, rebuilt on every check.
	 */
	private String url;
	/**
	 * Set by GetVersionHandler just before showVersionUpdate is called, so the dialog's update
	 * button opens the address from the latest response.
	 */
	private String apkDownloadUrl;
	private TextView isOpen;
	private RelativeLayout updata;
	/*
	 * Cache size
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, " - handleMessage()");
			cache_size.setText(CacheSpUtils.getCacheSize(OwnerSettingsActivity.this) + "KB");
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.my_settings;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTitleToolbar(this, true, "设置");

		initView();
		// Must run after initView, because it writes to the isOpen view that initView binds.
		setIsOpen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is fetched here rather than in onCreate, so name and avatar changes made on
		// other screens show when the user comes back.
		initUser();
	}

	private void initView() {
		isOpen = (TextView) findViewById(R.id.isOpen);
		isOpen.setOnClickListener(this);
		updata = (RelativeLayout) findViewById(R.id.updata);
		updata.setOnClickListener(this);
		user_info = (RelativeLayout) findViewById(R.id.user_info);
		user_info.setOnClickListener(this);
		user_name = (TextView) findViewById(R.id.user_name);
		my_balance = (RelativeLayout) findViewById(R.id.my_balance);
		my_balance.setOnClickListener(this);
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		cache_size = (TextView) findViewById(R.id.cache_size);
		my_bank = (RelativeLayout) findViewById(R.id.my_bank);
		my_bank.setOnClickListener(this);
		change_pwd = (RelativeLayout) findViewById(R.id.change_pwd);
		change_pwd.setOnClickListener(this);
		cleancache = (RelativeLayout) findViewById(R.id.cleancache);
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		cleancache.setOnClickListener(this);
		about_us.setOnClickListener(this);
		exit_btn = (TextView) findViewById(R.id.exit_btn);
		exit_btn.setOnClickListener(this);
		user_photo = (CustomShapeImageView) findViewById(R.id.user_photo);
		mHandler = new GetVersionHandler();
		// Posted after cache_size is bound, because handleMessage writes to that view. The value 1
		// is ignored by the handler.
		handler.sendEmptyMessage(1);
		
	}

	/**
	 * 清理缓存
	 */
	private void showCacheClean() {
		OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(this);
		oeccd.setCancelMessage("取消");
		oeccd.setMessage("是否立即清除缓存？");
		oeccd.setOkMessage("确定");
		oeccd.setTitle("缓存清理");
		oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
			@Override
			public void dialogdo(Dialog dialog) {
				// The handler goes with the clear call so the size label can be updated once
				// clearing finishes.
				CacheSpUtils.clearAll(OwnerSettingsActivity.this, handler);
				dialog.dismiss();
			}
		});
		oeccd.show();
	}

	/**
	 * 退出登录
	 */
	private void showExit() {
		final OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(this);
		oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {

			@Override
			public void dialogdo(Dialog dialog) {
				// Local user rows and cached data are cleared before LoginActivity starts, so the
				// next screen finds no stored session. loginOut then runs on the application
				// object.
				Intent intent = new Intent();
				ChuYouApp.getMy();
				UserSqlHelper db = UserSqlHelper.getInstance(OwnerSettingsActivity.this);
				db.clear();
				CacheSpUtils.cliearCache(OwnerSettingsActivity.this, true);
				intent.setClass(OwnerSettingsActivity.this, LoginActivity.class);
				startActivity(intent);
				ChuYouApp.getInstance().loginOut();
				dialog.dismiss();
			}
		});

		oeccd.show();

	}
	
	/**
	 * 加载当前用户的资料
	 */
	private void initUser() {
		ChuYouApp app = (ChuYouApp) this.getApplicationContext();
		User user = ChuYouApp.getMy();
		// Request address is the user-show endpoint plus the token query string plus user_id. The
		// token part is cut out again before logging.
		String url = "https://www.app-server.example/index.php?app=api&mod=User&act=show" + Utils.getTokenString(this);
		url += "&user_id=" + user.getUid();

		getUserInfo(url);
		Log.i("用户id=--------", user.getUid() + "");
		Log.i("获取用户资料 url-------", url.replace(Utils.getTokenString(this), "") + "");
	}
	
	/**
	 * Set by getUserInfo only when there is no network. onDestroy interrupts it so its polling
	 * loop returns.
	 */
	private Thread retryThread;
	private Thread thread;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (retryThread != null) {
			try {
				retryThread.interrupt();
			} catch (Exception e) {
			}
		}
		if (thread != null) {
			try {
				thread.stop();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param path
	 *            请求路径
	 */
	private void getUserInfo(final String path) {
		try {	
			if (!IsNet.isNets(this)) {
				// 等待网络恢复后重新请求
				retryThread = new Thread() {
					public void run() {
						while (true) {
							// The interrupt from onDestroy is checked on every pass, so polling
							// stops once the screen is destroyed, even with the network still
							// down.
							if (isInterrupted()) return; // the screen is gone
							if (IsNet.isNets(OwnerSettingsActivity.this)) {
								break;
							}
						}
						getUserInfo(path);
					}
				};
				retryThread.start();
				return;
			}
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						int code = jsonObject.getInt("code");
						// The data check uses identity with JSONObject.NULL, so
						// {"code":0,"data":null} falls to the else branch and shows the server
						// message.
						if (code == 0 && jsonObject.get("data") != JSONObject.NULL) {
		
							JSONObject data = jsonObject.getJSONObject("data");
							user_name.setText(data.getString("uname"));
							ImageLoaderUtils.displayImage(user_photo, data.getString("avatar_middle"));
							
							
						}
						else{
							// The toast prefers "msg" over "message". With neither key, it shows
							// an empty string.
							String toast = "";
							if (jsonObject.has("msg")) {
								toast = jsonObject.getString("msg");
							}
							else if (jsonObject.has("message")) {
								toast = jsonObject.getString("message");
							}
							Toast.makeText(OwnerSettingsActivity.this, toast, Toast.LENGTH_SHORT).show();
							
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(OwnerSettingsActivity.this, R.string.parse_data_faile, Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void OnError(String error) {
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(OwnerSettingsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		// The intent stays null for cache clearing, logout, the video toggle and the version
		// check, which do their own work. Only a non-null intent is started at the end.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_info:// 用户信息
			intent = new Intent(this, OwnerUserInfo.class);
			break;
		case R.id.my_balance:// 我的钱包
			intent = new Intent(this, BingdingManageActivity.class);
			break;
		case R.id.feedback:// 反馈
			intent = new Intent(this, FeedBackActivity.class);
			break;
		case R.id.my_bank:// 我的银行卡
			intent = new Intent(this, OwneBankCard.class);
			break;
		case R.id.change_pwd:// 修改密码
			intent = new Intent(this, OwnerChangePwd.class);
			break;
		case R.id.cleancache:// 清除缓存
			showCacheClean();
			break;
		case R.id.about_us:// 关于我们
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", "关于我们");
			intent.putExtra("url", "http://www.app-server.example/index.php?app=api&mod=Public&act=showAbout");
			break;
		case R.id.exit_btn:// 退出登录
			showExit();
			break;
		case R.id.isOpen:// 是否开启非wifi状态下播放视频
			PreferenceUtil.getInstance(OwnerSettingsActivity.this).setOpenNotWifiPlayVideo();
			// Re-reads the stored preference after changing it, so the label shows the value
			// actually saved.
			setIsOpen();
			break;
		case R.id.updata:// 版本更新
			loadSystemVersionData();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
			
		}
	}

	// ------版本更新------
	private void loadSystemVersionData() {
		// Adds the token string and then Net.getHexTimeAndToken to the version endpoint. The log
		// line removes only the first token string.
		url = "https://www.app-server.example/index.php?app=api&mod=Config&act=getAppVersion" + Utils.getTokenString(this);
		url += Net.getHexTimeAndToken();
		Log.i(TAG, "APP配置信息 url: " + url.replace(Utils.getTokenString(this), ""));
		// The result comes back as a Message to mHandler, where only what 274 is acted on.
		NetDataHelper.getJSONObject_C2(mContext, mHandler, url);
	}

	private void showVersionUpdate() {
		OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(this);
		oeccd.setCancelMessage("取消");
		oeccd.setMessage("是否立即更新版本？");
		oeccd.setOkMessage("更新");
		oeccd.setTitle("版本更新");
		oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
			@Override
			public void dialogdo(Dialog dialog) {
				// Opens the download address with ACTION_VIEW, leaving the download to whichever
				// app handles that Uri.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkDownloadUrl)));
				dialog.dismiss();
			}
		});
		oeccd.show();
	}

	public class GetVersionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only messages with what 274 are read, as a successful response. Any other value is
			// ignored.
			case 274:// 请求成功
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// get throws JSONException when "msg" is missing, so such a response goes to
					// the catch and no version comparison happens.
					jsonObject.get("msg").toString();
					JSONObject data = jsonObject.getJSONObject("data");
					JSONObject android = data.getJSONObject("android");
					String vsName = android.getString("version");
					apkDownloadUrl = android.getString("down_url");
					int vsCode = getVersionCodes(mContext);
					// Compares the integer versionCode with the server "version" read as a float.
					// With installed code 12, server "13" gives 12 < 13.0 and the update dialog,
					// while "12" gives the already-latest toast.
					if (vsCode < Float.parseFloat(vsName)) {// 与服务器比较小于就更新
						showVersionUpdate();
					} else {
						Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return 当前应用的版本号
	 */
	public int getVersionCodes(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;//版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * 获取版本号名称
	 * 
	 * @param context
	 * @return 当前应用的版本名称
	 */
	public String getVersionName(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 判断是否开启非wifi状态下播放视频
	 */
	private void setIsOpen() {
		if (PreferenceUtil.getInstance(OwnerSettingsActivity.this).isOpenNotWifiPlayVideo()) {
			isOpen.setText("打开");
		}else {
			isOpen.setText("关闭");
		}
	}

}
