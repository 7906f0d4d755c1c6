/*
 * Shows one question in detail: the question arrives as a Parcelable extra, and its id and author
 * uid go into every request. The answer list lives in a QaDetailsContent fragment placed in the
 * contents container. Each onStart requests the question detail and follow state, then loads or
 * refreshes the fragment, which relies on manager having been set in onCreate. The bottom bar lets
 * the user type a reply, toggle between an emoji panel and the soft keyboard, and send. A
 * successful send clears the input and reloads the fragment. startOtherActivity opens the
 * second-level detail screen for an answer object it is given.
 */
package com.renletro.youshidao.moudle.qa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.http.HttpAtt;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.SociaxUIUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.FaceLayout_old;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详细界面
 */

public class QaDetailsActivity extends MyFragmentActivity implements
		View.OnClickListener {
	private ImageView mSmile;
	private EditText mEdit;
	private FaceLayout_old face_view;
	private Qa qa;
	private Button send_btn;
	private String title_str = "问答详情";
	private MyFragment_v4 detailsContent;
	private FragmentManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_details_fragment);
		initCenterTitleToolbar(this,true,title_str);
		// The launching Intent must put a Qa under "data"; without it every later qa.getId() call
		// throws.
		qa = (Qa) getIntent().getParcelableExtra("data");
		mSmile = (ImageView) findViewById(R.id.smile);
		mEdit = (EditText) findViewById(R.id.edittext);
		face_view = (FaceLayout_old) findViewById(R.id.face_view);
		send_btn = (Button) findViewById(R.id.send_btn);
		face_view.setFaceAdapter(mFaceAdapter);
		// The request reports to handler, whose handleMessage only defers to Handler's own, so its
		// messages cause no visible change here.
		HttpAtt.getAtt(QaDetailsActivity.this, qa.getId() + "",
				qa.getUid() + "", handler);
		mEdit.setOnClickListener(this);
		mSmile.setOnClickListener(this);
		mEdit.clearFocus();
		send_btn.setOnClickListener(this);
		manager = getSupportFragmentManager();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the fragment is refreshed whenever the screen
		// becomes visible again, not only on first creation.
		isGuanZhu();
		loadChildFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.smile:
			clickMilesmile();
			break;
		case R.id.edittext:
			clickEdit();
			break;
		case R.id.send_btn:
			clickSendBtn();
			break;
		}
	}

	private void clickSendBtn() {
		// Without a stored token the user is sent to login, with SkipToHome false, instead of
		// posting. Blank or space-only input sends nothing.
		if (TextUtils.isEmpty(PreferenceUtil.getInstance(
				QaDetailsActivity.this).getString("oauth_token", null))) {
			startActivity(new Intent(QaDetailsActivity.this,
					LoginActivity.class).putExtra("SkipToHome", false));
		} else {
			if (mEdit.getText().toString().trim().equals("")) {
				return;
			}
			String str = mEdit.getText().toString().trim();
			try {
				// Encoding keeps spaces and symbols from breaking the query, so "a b&c" becomes
				// "a+b%26c". If encoding throws, the raw trimmed text is sent.
				str = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=doWendaComment";
			url += Utils.getTokenString(QaDetailsActivity.this);
			url += "&wid=" + qa.getId();
			url += "&content=" + str;
			SociaxUIUtils.hideSoftKeyboard(QaDetailsActivity.this, mEdit);
			appendQaComment(url);
		}
	}

	private FaceLayout_old.FaceAdapter mFaceAdapter = new FaceLayout_old.FaceAdapter() {
		@Override
		public void doAction(int faceIndex, String faceCode) {
			final EditText message = mEdit;
			// The selection may run backwards, so min and max give its left and right ends, and
			// any selected text is replaced by the face code in brackets. For "hello" with the
			// cursor at 2 and code "smile", the text becomes "he[smile]llo" and the cursor moves
			// to 2 + 7 = 9, just past the inserted code.
			int start = Math.min(message.getSelectionStart(), message.getSelectionEnd());
			int end = Math.max(message.getSelectionStart(), message.getSelectionEnd());
			// -- construct a new string -- left + code + right
			String strInsert = "[" + faceCode + "]";
			String strPre = message.getText().toString();
			SpannableStringBuilder ss = new SpannableStringBuilder();
			ss.append(strPre, 0, start);
			ss.append(strInsert);
			ss.append(strPre, end, strPre.length());
			SociaxUIUtils.highlightContent(QaDetailsActivity.this, ss);
			message.setText(ss, TextView.BufferType.SPANNABLE);
			message.setSelection(start + strInsert.length());
			Log.v("Tag", message.getText().toString());
		}
	};

	private void clickMilesmile() {
		// Toggles so only one of the face panel and keyboard is shown, swapping the button image
		// to match. Any other visibility, such as INVISIBLE, leaves everything untouched.
		if (face_view.getVisibility() == View.GONE) {
			face_view.setVisibility(View.VISIBLE);
			mSmile.setImageResource(R.mipmap.jianpan);
			SociaxUIUtils.hideSoftKeyboard(QaDetailsActivity.this, mEdit);
		} else if (face_view.getVisibility() == View.VISIBLE) {
			face_view.setVisibility(View.GONE);
			mSmile.setImageResource(R.mipmap.biaoqing);
			SociaxUIUtils.showSoftKeyborad(QaDetailsActivity.this, mEdit);
		}
	}

	private void clickEdit() {
		// Tapping the input while the face panel is open closes it and brings back the keyboard;
		// otherwise the tap changes nothing here.
		if (face_view.getVisibility() == View.VISIBLE) {
			face_view.setVisibility(View.GONE);
			mSmile.setImageResource(R.mipmap.biaoqing);
			SociaxUIUtils.showSoftKeyborad(QaDetailsActivity.this, mEdit);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 关注回答
	 */
	private void attention(String url) {
		try {
			// When offline, the request is skipped silently.
			if (!IsNet.isNets(QaDetailsActivity.this)) {
				return;
			}
			NetComTools.getInstance(QaDetailsActivity.this).getNetJson(url,
					new JsonDataListener() {

						@SuppressLint("ShowToast")
						@Override
						public void OnReceive(JSONObject jsonObject) {
							try {
								// On code 0 the data object is only read, which throws if it is
								// absent, and the exception is just logged. Any other code shows
								// the server's msg as a short toast (duration 0).
								if (jsonObject.getInt("code") == 0) {
									jsonObject.getJSONObject("data");
								} else {
									Toast.makeText(QaDetailsActivity.this,
											jsonObject.getString("msg"), 0)
											.show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@SuppressLint("ShowToast")
						@Override
						public void OnError(String errorMsg) {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 问答回复
	 * 
	 * @param url
	 */
	private void appendQaComment(String url) {
		// The token part is cut from the URL before it is logged.
		Log.i("info", "问答回复 path = " + url.replace(Utils.getTokenString(QaDetailsActivity.this), ""));
		try {
			if (!IsNet.isNets(QaDetailsActivity.this)) {
				return;
			}
			NetComTools.getInstance(QaDetailsActivity.this).getNetJson(url,
					new JsonDataListener() {

						@SuppressLint("ShowToast")
						@Override
						public void OnReceive(JSONObject jsonObject) {
							try {
								// Success needs both code 0 and a true boolean data, and then the
								// input is cleared and the fragment reloaded. A data value that is
								// not a boolean throws JSONException, which is only logged.
								if (jsonObject.getInt("code") == 0
										&& jsonObject.getBoolean("data")) {
									mEdit.setText("");
									loadChildFragment();
								} else {
									Toast.makeText(QaDetailsActivity.this,
											jsonObject.getString("msg"), 0)
											.show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@SuppressLint("ShowToast")
						@Override
						public void OnError(String errorMsg) {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadChildFragment() {
		FragmentTransaction ft = manager.beginTransaction();
		// 设置默认加载页面
		if (detailsContent != null) {
			detailsContent = QaDetailsContent.getInstance(4).updata();
			
			ft.hide(detailsContent);
			
		}
		if (detailsContent == null) {
			detailsContent = QaDetailsContent.getInstance(4);
			
			ft.add(R.id.contents, detailsContent);
		} else {
			ft.show(detailsContent);
			detailsContent.onAttach(QaDetailsActivity.this);
		}
		
		ft.commit();
	}

	/**
	 * 请求关注用户,是否关注
	 */
	private void isGuanZhu() {
		try {
			if (!IsNet.isNets(QaDetailsActivity.this)) {
				return;
			}

			String url = "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=detail";
			url += Utils.getTokenString(QaDetailsActivity.this);
			url += "&wid=" + qa.getId();
			url += "&uid=" + qa.getUid();
			Log.i("info", url.replace(Utils.getTokenString(QaDetailsActivity.this), ""));
			NetComTools.getInstance(QaDetailsActivity.this).getNetJson(url,
					new JsonDataListener() {

						@Override
						public void OnReceive(JSONObject jsonObject) {
							Log.i("info", jsonObject.toString());
							try {
								if (jsonObject.getInt("code") == 0) {
									// On code 0 the follow_state.following value becomes the
									// message's what and is sent to handler. A data value that is
									// not an object throws JSONException, which is only logged.
									if (jsonObject.getString("data") != null) {
										JSONObject obj = jsonObject
												.getJSONObject("data");
										Message msg = new Message();
										msg.what = obj.getJSONObject(
												"follow_state").getInt(
												"following");
										handler.sendMessage(msg);
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void OnError(String errorMsg) {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提供给DetailsContent内部跳转
	 * 
	 * @param object
	 */
	public void startOtherActivity(JSONObject object) {
		Log.i("info", "跳转__________object = " + object.toString());
		Intent intent = new Intent(QaDetailsActivity.this,
				QaSecondDetailsActivity.class);
		Bundle bundle = new Bundle();

		try {
			// Every field is stored as a String. If any key is missing, the JSONException stops
			// the filling, so later keys are absent but the activity still starts.
			bundle.putString("id", object.getInt("id") + "");
			bundle.putString("wid", qa.getId() + "");
			bundle.putString("uid", object.getString("uid"));
			bundle.putString("contents", object.getString("description"));
			bundle.putString("name",
					object.getJSONObject("userinfo").getString("uname"));
			bundle.putString("time", parseTime(object.getString("ctime")));
			bundle.putString("photo", object.getString("userface"));
			bundle.putString("comment_count", object.getInt("comment_count")
					+ "");
			bundle.putString("zan_count", object.getInt("help_count") + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtras(bundle);
		// CLEAR_TOP closes any activities above an existing QaSecondDetailsActivity in the task
		// and hands this intent to that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 解析时间
	private String parseTime(String utc) {

		// ctime is in seconds and is multiplied by 1000 for Date's milliseconds, then formatted in
		// the device's default time zone. A non-numeric value throws NumberFormatException, which
		// the JSONException catch in startOtherActivity does not handle.
		long time = Long.parseLong(utc);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		String date = formatter.format(new Date(time * 1000));

		return date;
	}
}
