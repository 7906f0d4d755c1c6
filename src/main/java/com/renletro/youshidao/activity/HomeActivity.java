/*
 * Hosts the main screen: four bottom tabs, each bringing one lazily created fragment into
 * R.id.content in a single hide-then-show transaction. tab_index is static and records the
 * selected tab, so a new instance in the same process opens on the last chosen tab. setTabIndex
 * reads it and restyles all four labels from the drawables table. onCreate styles the status bar,
 * wires the tabs, loads the icons and reattaches fragments restored by tag, then may open the
 * owner tab or offer face binding, depending on the launch intent's "flag" extra. A second back
 * press within two seconds ends the process.
 */
package com.renletro.youshidao.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renletro.youshidao.R;
import com.renletro.youshidao.face.ActivityFaceDetails;
import com.renletro.youshidao.face.FaceUtils;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.listener.MoreCourseListener;
import com.renletro.youshidao.moudle.home.HomeFragmentNew;
import com.renletro.youshidao.moudle.home.fragment.HomeCourseFragment;
import com.renletro.youshidao.moudle.owner.OwnerFragment;
import com.renletro.youshidao.moudle.qa.QaFragment;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.my.MyFragment_v4;

public class HomeActivity extends MyFragmentActivity implements
		View.OnClickListener, MoreCourseListener {
	private static final int CLASSIFY = 2;// 课程fragment
	private static final int MORE = 3;// 更多fragment
	private static final int HOME = 1;// 首页fragment
	private static final int OWNER = 4;// 个人中心fragment
	/**
	 * Sets the size of tv_bottom, and doubled, the size of drawables. The tab constants run from 1
	 * to 4, while the array slots run from 0 to 3.
	 */
	private static final int MOUDLE_NUM = 4;// 底部tab模块个数
	private static final int secletedColor = 0xff2069cf;// 文字选中颜色
	private static final int unsecletedColor = 0xff787878;// 文字未选中颜色
	/**
	 * Static, so the selection outlives this activity instance and is reused when the activity is
	 * created again.
	 */
	private static int tab_index = HOME;// 首页，默认进入首页。
	private TextView home_bottom_home;
	private TextView home_bottom_more;
	private TextView home_bottom_classify;
	private TextView home_bottom_owner;
	private HomeCourseFragment classify_fg;
	private MyFragment_v4 home_fg, more_fg, owner_fg;
	private TextView[] tv_bottom = new TextView[MOUDLE_NUM];
	/**
	 * Static time of the last back press. Starting at 0 means the first press always shows the
	 * toast.
	 */
	private static long firstTime = 0;

	/**
	 * Holds two icons per tab, in tv_bottom order: the even slot for the selected state and the
	 * odd slot for the unselected state.
	 */
	private static Drawable[] drawables = new Drawable[MOUDLE_NUM * 2];

	/**
	 * The order must match tv_bottom (home, classify, more, owner), with each pair listing the
	 * selected icon first.
	 */
	private static int[] drawableId = { R.mipmap.tab_home_pre,
			R.mipmap.tab_home, R.mipmap.tab_course_pre, R.mipmap.tab_course,
			R.mipmap.tab_found_pre, R.mipmap.tab_found, R.mipmap.tab_my_pre,
			R.mipmap.tab_my };

	ViewGroup contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.home_activity);
		// Must be set before setStyle, because setStyle's API 19–20 branch reads its first child.
		contentLayout = (ViewGroup) findViewById(android.R.id.content);
		setStyle(false);
		initView();
		// The icons must be loaded before setTabIndex, which reads drawables for every tab.
		getDrawableTop();
		if (savedInstanceState != null) {
			// After recreation, the FragmentManager has already restored the fragments. Finding
			// them by the tags setTabIndex uses stops setTabIndex from adding duplicate copies
			// over them.
			home_fg = (MyFragment_v4) frag_manager.findFragmentByTag("home");
			classify_fg = (HomeCourseFragment) frag_manager.findFragmentByTag("classify");
			more_fg = (MyFragment_v4) frag_manager.findFragmentByTag("more");
			owner_fg = (MyFragment_v4) frag_manager.findFragmentByTag("owner");
			// The listener is not part of the saved state, so the restored home fragment needs it
			// set again.
			if (home_fg != null) {
				((HomeFragmentNew) home_fg).setListener(this);
			}
		}
		setTabIndex();
		Intent intent = getIntent();
		// -1 means there is no flag. A flag of 0 with a "current" extra opens the owner tab; a
		// flag of 1 may ask the user about face binding.
		int flag = intent.getIntExtra("flag", -1);
		if (flag != -1) {
			switch (flag) {
			case 0:
				int current = intent.getIntExtra("current", -1);
				if (current != -1) {
					tab_index = OWNER;
					// This second call replaces the tab shown just above with the owner tab.
					setTabIndex();
				}
				break;
			case 1:
				// 开启人脸模块时，询问是否去扫脸绑定
				if (ChuYouApp.isOpenFaceMoudle) {
					// Only the positive choice is handled: it opens ActivityFaceDetails and
					// dismisses the dialog.
					FaceUtils.showYesOrNoDialog(mContext,
							"您还未绑定人脸，是否去扫脸绑定？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(mContext,
											ActivityFaceDetails.class));
									dialog.dismiss();
								}
							});
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Example: presses at 10,000 ms and 11,500 ms are 1,500 apart, which is not over
			// 2,000, so the second press exits. A press at 12,500 ms after the first would only
			// toast again and reset the time.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this,
						"再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				// Returning true skips the superclass's handling of this back press.
				return true;
			} else {
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_bottom_home:// 首页
			tab_index = HOME;
			setTabIndex();
			break;
		case R.id.home_bottom_classify:// 课程
			selectClassify();
			break;
		case R.id.home_bottom_more:// 更多
			tab_index = MORE;
			setTabIndex();
			break;
		case R.id.home_bottom_owner:// 个人中心
			tab_index = OWNER;
			setTabIndex();
			break;

		default:
			break;
		}

	}

	/**
	 * Public so the course tab can be selected from outside the bottom bar, as toMoreListener
	 * does.
	 */
	public void selectClassify() {
		tab_index = CLASSIFY;
		setTabIndex();
	}

	private void initView() {
		home_bottom_home = (TextView) findViewById(R.id.home_bottom_home);
		home_bottom_more = (TextView) findViewById(R.id.home_bottom_more);
		home_bottom_owner = (TextView) findViewById(R.id.home_bottom_owner);
		home_bottom_classify = (TextView) findViewById(R.id.home_bottom_classify);
		home_bottom_home.setOnClickListener(this);
		home_bottom_classify.setOnClickListener(this);
		home_bottom_more.setOnClickListener(this);
		home_bottom_owner.setOnClickListener(this);
		// This slot order ties each label to its icon pair in drawables.
		tv_bottom[0] = home_bottom_home;
		tv_bottom[1] = home_bottom_classify;
		tv_bottom[2] = home_bottom_more;
		tv_bottom[3] = home_bottom_owner;
	}

	private void setStyle(boolean isdefault) {
		// 始终使用透明状态栏，忽略传入的参数
		isdefault = false;
		Window window = getWindow();
		// Clearing translucent status and asking for a fullscreen layout lets the content draw
		// under the status bar, whose color is set below.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (isdefault) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// 5.0以上系统设置状态栏颜色的方法
		if (Build.VERSION.SDK_INT >= 21) {
			// On API 21 and up, the window paints the status bar background itself, and that
			// background is made transparent.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (isdefault) {
				window.setStatusBarColor(mContext.getResources().getColor(
						R.color.blue));
			} else {
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}
		// 4.4上的透明效果
		else if (Build.VERSION.SDK_INT >= 19) {
			// API 19–20 has no setStatusBarColor, so this branch uses the translucent-status flag
			// from transparencyBar plus a transparent SystemBarTintManager tint.
			if (contentLayout != null) {
				contentLayout.getChildAt(0).setFitsSystemWindows(isdefault);
			}
			transparencyBar(this);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			if (isdefault) {
				tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
			} else {
				tintManager.setStatusBarTintColor(Color.TRANSPARENT);// 通知栏所需颜色
			}

		}
	}

	/**
	 * All switching happens in one transaction. It hides every created fragment, resets every
	 * label to its odd-slot icon and grey text, then adds or shows the chosen fragment and gives
	 * its label the even-slot icon. The selected slot is 2*(tab_index-1): HOME 1→0, CLASSIFY 2→2,
	 * MORE 3→4, OWNER 4→6. The offsets -1, +0, +1 and +2 below produce these slots.
	 */
	private void setTabIndex() {
		FragmentTransaction transaction = frag_manager.beginTransaction();
		hideFragments(transaction);
		for (int i = 0; i < MOUDLE_NUM; i++) {
			tv_bottom[i].setCompoundDrawables(null, drawables[(i * 2 + 1)],
					null, null);
			tv_bottom[i].setTextColor(unsecletedColor);
		}
		switch (tab_index) {
		case HOME:
			// The first visit creates the fragment and adds it under the tag that onCreate looks
			// up after recreation. Later visits only show it.
			if (home_fg == null) {
				home_fg = HomeFragmentNew.getInstance();
				((HomeFragmentNew) home_fg).setListener(this);
				transaction.add(R.id.content, home_fg, "home");
			} else {
				transaction.show(home_fg);
			}
			home_bottom_home.setCompoundDrawables(null,
					drawables[tab_index - 1], null, null);
			home_bottom_home.setTextColor(secletedColor);
			break;
		case CLASSIFY:
			if (classify_fg == null) {
				classify_fg = HomeCourseFragment.getInstance(this);
				transaction.add(R.id.content, classify_fg, "classify");
			} else {
				transaction.show(classify_fg);
			}
			home_bottom_classify.setCompoundDrawables(null,
					drawables[tab_index], null, null);
			home_bottom_classify.setTextColor(secletedColor);
			break;
		case MORE:
			if (more_fg == null) {
				more_fg = QaFragment.getInstance();
				transaction.add(R.id.content, more_fg, "more");
			} else {
				transaction.show(more_fg);
			}
			home_bottom_more.setCompoundDrawables(null,
					drawables[tab_index + 1], null, null);
			home_bottom_more.setTextColor(secletedColor);
			break;

		case OWNER:
			if (owner_fg == null) {
				owner_fg = OwnerFragment.getInstance();
				transaction.add(R.id.content, owner_fg, "owner");
			} else {
				transaction.show(owner_fg);
			}
			home_bottom_owner.setCompoundDrawables(null,
					drawables[tab_index + 2], null, null);
			home_bottom_owner.setTextColor(secletedColor);
			break;
		default:
			break;
		}
		// An unknown tab_index still commits, leaving every fragment hidden.
		transaction.commit();

	}

	/**
	 * On API 21 and up this repeats the transparent status bar setup. On API 19–20 it only sets
	 * the translucent-status flag.
	 */
	@TargetApi(19)
	public static void transparencyBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {
			Window window = activity.getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * setBounds is needed because setCompoundDrawables draws each drawable with its own bounds,
	 * which are empty until set.
	 */
	private void getDrawableTop() {
		for (int i = 0; i < drawables.length; i++) {
			Drawable img = getResources().getDrawable(drawableId[i]);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			drawables[i] = img;
		}
	}

	// 隐藏fragmengt
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks are needed because each fragment is created only on its first visit. Hiding
		// everything first keeps only the chosen fragment visible.
		if (home_fg != null)
			transaction.hide(home_fg);
		if (more_fg != null)
			transaction.hide(more_fg);
		if (owner_fg != null)
			transaction.hide(owner_fg);
		if (classify_fg != null)
			transaction.hide(classify_fg);
	}

	/**
	 * Called by HomeFragmentNew through the listener set in onCreate and setTabIndex; it switches
	 * to the course tab.
	 */
	@Override
	public void toMoreListener() {
		selectClassify();
	}
}
