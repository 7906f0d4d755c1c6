/*
 * Collects a message for one recipient and sends it as a GET request. send() trims and checks the
 * text, checks the network, URL-encodes the text and appends the token, recipient id and content
 * to the send path. The dialog closes only on a reply with code 0. Errors keep it open with the
 * typed text, so the user can try again.
 */
package com.renletro.youshidao.moudle.owner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发私信弹窗：写给 toUid 的一条新私信，经 Message&act=doPost 发出
 */
public class OwnerPrivateLetterDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * Stays 0 unless setToUid is called before sending.
	 */
	private int toUid;
	private TextView recv_name;
	private EditText letter_content;

	public OwnerPrivateLetterDialog(Context context) {
		super(context, R.style.dialog_style);
		mContext = context;
		setContentView(R.layout.owner_private_letter_dialog);
		recv_name = (TextView) findViewById(R.id.recv_name);
		letter_content = (EditText) findViewById(R.id.letter_content);
		findViewById(R.id.letter_send).setOnClickListener(this);
		findViewById(R.id.letter_cancel).setOnClickListener(this);
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setRecvName(String name) {
		recv_name.setText("发私信给：" + name);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.letter_send) {
			send();
		} else {
			dismiss();
		}
	}

	private void send() {
		String content = letter_content.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(mContext, "请输入私信内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// When IsNet.isNets returns false, the send is abandoned and this method does nothing
		// further.
		if (!IsNet.isNets(mContext)) {
			return;
		}
		try {
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String path = MyConfig.OWNER_SEND_CHAT + Utils.getTokenString(mContext)
				+ "&to=" + toUid + "&content=" + content;
		NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
			@Override
			public void OnReceive(JSONObject jo) {
				// A reply without code reads as -1 and counts as a failure. The server's msg is
				// shown when present, otherwise a default failure text.
				if (jo.optInt("code", -1) == 0) {
					Toast.makeText(mContext, "私信发送成功", Toast.LENGTH_SHORT).show();
					dismiss();
				} else {
					Toast.makeText(mContext, jo.optString("msg", "私信发送失败"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void OnError(String error) {
				Toast.makeText(mContext, "私信发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
