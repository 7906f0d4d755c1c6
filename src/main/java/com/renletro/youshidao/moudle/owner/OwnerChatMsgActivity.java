/*
 * Shows one private-message conversation and sends replies to it. onCreate reads the "LETTER"
 * parcelable from the launching intent, titles the toolbar with the other participant's name and
 * adds an OwnerChatMsgFragment that lists the messages. The bottom bar switches between the soft
 * keyboard and a face panel, whose picks are inserted at the cursor as bracketed tokens. send
 * URL-encodes the typed text and builds a reply request from the letter's list id and the other
 * party's uid. When the server answers with code 0 and data true, the fragment reloads through
 * getChatList, so oc must already be added by initChatFragment before any click or reply callback
 * uses it.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Letter;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.SociaxUIUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.FaceLayout_old;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：聊天界面Activity
 */
public class OwnerChatMsgActivity extends MyFragmentActivity implements
		View.OnClickListener {

	private EditText et_msg;
	private Button send_btn;
	private ImageView smile_img;
	private FaceLayout_old face_view;
	private LinearLayout send_bar;
	private Letter letter;
	private String titleStr = "";
	private OwnerChatMsgFragment oc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_chat);
		// The fragment reads the same "LETTER" extra from this activity's intent, so both sides
		// see the same conversation.
		letter = getIntent().getParcelableExtra("LETTER");
		if (letter == null) {
			this.exit();
		}
		smile_img = (ImageView) findViewById(R.id.smile_img);// 表情缩略图
		et_msg = (EditText) findViewById(R.id.et_msg);// 编辑框
		send_btn = (Button) findViewById(R.id.send_btn);// 发送按钮
		face_view = (FaceLayout_old) findViewById(R.id.face_view);// 表情视图
		send_bar = (LinearLayout) findViewById(R.id.send_bar);// 底部发送按钮栏

		send_btn.setOnClickListener(this);
		smile_img.setOnClickListener(this);
		et_msg.setOnClickListener(this);

		// 表情选中效果
		face_view.setFaceAdapter(mFaceAdapter);

		try {
			if (letter.getLast_message().getMsgFromUser().getUid() == ChuYouApp
					.getMy().getUid()) {
				titleStr = letter.getToUserInfo().getUserName() + "的私信";
			} else {
				titleStr = letter.getLast_message().getMsgFromUser()
						.getUserName()
						+ "的私信";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initCenterTitleToolbar(this, true, titleStr);

		initChatFragment();

	}

	/**
	 * The fragment is added in code and kept in oc so that onClick and the reply callback can call
	 * into it.
	 */
	private void initChatFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oc = new OwnerChatMsgFragment();
		ft.add(R.id.chat_content, oc);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.send_btn:
			send();
			break;
		case R.id.smile_img:
			// Showing the face panel hides the keyboard and switches the icon to the keyboard
			// image. Hiding it does the reverse, so only one input surface is open at a time.
			if (face_view.getVisibility() == View.GONE) {
				face_view.setVisibility(View.VISIBLE);
				smile_img.setImageResource(R.mipmap.jianpan);
				SociaxUIUtils.hideSoftKeyboard(this, et_msg);
			} else if (face_view.getVisibility() == View.VISIBLE) {
				face_view.setVisibility(View.GONE);
				smile_img.setImageResource(R.mipmap.biaoqing);
				SociaxUIUtils.showSoftKeyborad(this, et_msg);
			}
			break;
		// Tapping the edit box closes an open face panel and brings the keyboard back. It then
		// calls oc.gaibian, which posts message 17 to the fragment's handler without reloading
		// data.
		case R.id.et_msg:
			if (face_view.getVisibility() == View.VISIBLE) {
				face_view.setVisibility(View.GONE);
				smile_img.setImageResource(R.mipmap.biaoqing);
				SociaxUIUtils.showSoftKeyborad(this, et_msg);
			}
			oc.gaibian();
			break;
		default:
			break;
		}
	}

	/**
	 * A picked face replaces the current selection, not just the end of the text.
	 */
	private FaceLayout_old.FaceAdapter mFaceAdapter = new FaceLayout_old.FaceAdapter() {

		@Override
		public void doAction(int position, String content) {
			// 将表情插入到光标位置
			EditText editText = et_msg;
			// Selection start and end can arrive in either order, so min and max normalise them.
			// Example: text "abcd" selected from 3 back to 1 gives start 1 and end 3. Picking
			// "smile" yields "a[smile]d", and the cursor goes to 1 + 7 = 8.
			int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
			int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
			String str = "[" + content + "]";
			String yuan_text = editText.getText().toString(); // 插入表情之前的文本
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			ssb.append(yuan_text, 0, start);
			ssb.append(str);
			ssb.append(yuan_text, end, yuan_text.length());
			// The whole rebuilt text, not only the new token, goes through highlightContent before
			// it replaces the field's content.
			SociaxUIUtils.highlightContent(OwnerChatMsgActivity.this, ssb);
			// setText replaces the content and moves the cursor, so setSelection afterwards puts
			// it right after the inserted token.
			editText.setText(ssb, TextView.BufferType.SPANNABLE);
			editText.setSelection((start + str.length()));
			Log.v("Tag", editText.getText().toString());
		}

	};

	/**
	 * Empty input is ignored and no request is made.
	 */
	private void send() {
		String contString = et_msg.getText().toString();
		if (contString.length() > 0) {
			try {
				// The content is appended straight into the query string, so it must be encoded.
				// If UTF-8 encoding throws, the raw text is sent.
				contString = URLEncoder.encode(contString, "UTF-8");// 对文字进行URL编码
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String path = "https://www.sample-edu.example/index.php?app=api&mod=Message&act=doReply"
					+ Utils.getTokenString(OwnerChatMsgActivity.this);
			path = path + "&id=" + letter.getList_id();
			path = path + "&reply_content=" + contString;
			// The same sender comparison as the title picks the "to" uid, the participant who is
			// not the logged-in user.
			if (letter.getLast_message().getMsgFromUser().getUid() == ChuYouApp
					.getMy().getUid()) {
				path = path + "&to=" + letter.getToUserInfo().getUid();
			} else {
				path = path + "&to=" + letter.getLast_message().getMsgFromUser()
						.getUid();
			}
			// The token string is removed before printing, so the logged URL omits it.
			System.out.println("发送私信 URL =" + path.replace(Utils.getTokenString(OwnerChatMsgActivity.this), ""));
			replyChatMsg(path);
			// The box is cleared only when the network check passes. That matches replyChatMsg,
			// which returns early when offline, so offline text stays for another try.
			if (IsNet.isNets(this)) {
				et_msg.setText("");
			}
		}
	}

	/**
	 * Returns at once. When online, the outcome arrives later on the JsonDataListener callbacks.
	 */
	private void replyChatMsg(final String path) {
		try {
			if (!IsNet.isNets(this)) {
				return;
			}
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {

				@Override
				public void OnReceive(JSONObject jo) {
					try {
						// Code 0 with non-null data that is true reloads the list. Code 0 with
						// data false does nothing. Any other code, or null data, shows the
						// empty-data toast. A missing code or non-boolean data throws
						// JSONException, shown as a send failure.
						if (jo.getInt("code") == 0 && jo.get("data") != JSONObject.NULL) {
							if(jo.getBoolean("data")){
								oc.getChatList();

							}
						}
						else{
							Toast.makeText(OwnerChatMsgActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(OwnerChatMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void OnError(String error) {
					Toast.makeText(OwnerChatMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(OwnerChatMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	private String getDate() {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH));
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins);
		return sbBuffer.toString();
	}
}
