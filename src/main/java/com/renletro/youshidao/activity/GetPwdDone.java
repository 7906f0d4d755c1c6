/*
 * Final step of password recovery: it takes the phone and code extras from the launching intent,
 * checks that both typed passwords agree, and sends them to the server's savePwd action as a GET
 * query. done builds the URL through enc, and resetPassword sends it through NetComTools. The
 * listener returns to LoginActivity when the response code is 0; otherwise it toasts the server's
 * msg.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.IsNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetPwdDone extends MyBaseActivity {

	private String title_str = "找回密码";
	private EditText et_pwd;
	private EditText et_confirm_pwd;
	private String phone;
	private String code;

	@Override
	public int getContentViewId() {

		return R.layout.getpwd_done_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTitleToolbar(this, true, title_str);
		// Both extras are read once here and reused unchanged by done. A missing extra stays null.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
	}

	public void done(View v) {
		String confirm_pwd = et_confirm_pwd.getText().toString().trim();
		// Only the confirmation field is tested for emptiness: when it is non-empty and equal to
		// the first field, the first field is non-empty too. A toast duration of 0 is
		// LENGTH_SHORT.
		if (confirm_pwd.isEmpty()) {
			Toast.makeText(GetPwdDone.this, "请输入密码", 0).show();
		} else {
			if (confirm_pwd.equals(et_pwd.getText().toString().trim())) {
				// The confirmed password is sent as both pwd and repwd. Each value is URL-encoded,
				// so characters such as & or spaces cannot split the query.
				String path = "https://www.eduapp.example/index.php?app="
						+ "api&mod=Login&act=savePwd&phone=" + enc(phone) + "&code="
						+ enc(code) + "&pwd=" + enc(confirm_pwd) + "&repwd="
						+ enc(confirm_pwd);
				resetPassword(path);
			} else {
				Toast.makeText(GetPwdDone.this, "密码不一致", 0).show();
			}
		}

	}

	/**
	 * String.valueOf turns null into the text "null", which is then encoded like any other value.
	 * Every Java runtime must support UTF-8, so the catch branch does not run in practice.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}

	private void resetPassword(final String path) {
		try {
			// With no network the method returns without showing any toast.
			if (!IsNet.isNets(GetPwdDone.this)) {
				return;
			}
			NetComTools.getInstance(GetPwdDone.this).getNetJson(path,
					new JsonDataListener() {
						@Override
						public void OnReceive(JSONObject jsonObject) {
							try {
								// A missing "code" or "msg" key throws JSONException, which ends
								// in the failure toast below.
								if (jsonObject.getInt("code") == 0) {
									Toast.makeText(GetPwdDone.this, "密码修改成功！",0).show();
									Intent intent = new Intent(
											GetPwdDone.this,
											LoginActivity.class);
									// If LoginActivity is already in the task, CLEAR_TOP removes
									// the recovery screens above it.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else {
									String mes = jsonObject.getString("msg");
									Toast.makeText(GetPwdDone.this, mes, 0)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(GetPwdDone.this, "密码修改失败", 0).show();
							}
						}

						@Override
						public void OnError(String error) {
							Toast.makeText(GetPwdDone.this, "网络请求失败", 0).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
