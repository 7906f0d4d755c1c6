/*
 * Builds the registration form, checks it on the device, and sends one registration request.
 * onCreate stores the optional code, token and logintype extras in fields. When a phone extra is
 * present it fills and locks the phone field. done checks the phone and passes "&phone=..." to
 * register. register checks the name and passwords, adds whichever extras exist to the query, and
 * reacts to the server's code field. On success it returns to LoginActivity; on failure it shows
 * the server's msg.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、用户名、密码。由GetPhoneCode带来phone/code，由PhoneRegisterActivity带来phone，
 * 由第三方登录带来token/logintype（注册时一并绑定该第三方账号）。成功后回到登录页。
 */
public class PhoneRegDone extends MyBaseActivity {

	private String title_str = "注册";
	private EditText et_phone;
	private EditText et_uname;
	private EditText et_pwd;
	private EditText et_confirm_pwd;
	/**
	 * Each of these is read once in onCreate and stays null when the launching intent lacks it;
	 * register adds a parameter only for a non-null value.
	 */
	private String code;
	private String token;
	private String logintype;

	@Override
	public int getContentViewId() {
		return R.layout.phone_reg_done_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTitleToolbar(this, true, title_str);
		code = getIntent().getStringExtra("code");
		token = getIntent().getStringExtra("token");
		logintype = getIntent().getStringExtra("logintype");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_uname = (EditText) findViewById(R.id.et_uname);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		String phone = getIntent().getStringExtra("phone");
		// With a phone passed in, the field is filled and disabled, so done reads that number
		// rather than one the user typed.
		if (phone != null) {
			et_phone.setText(phone);
			et_phone.setEnabled(false);
		}
	}

	/**
	 * The phone format is checked through PhoneRegisterActivity.isMobile; only a number that
	 * passes reaches register, as the account parameter.
	 */
	public void done(View v) {
		String phone = et_phone.getText().toString().trim();
		if (!PhoneRegisterActivity.isMobile(phone)) {
			Utils.showToast(this, "手机号码格式不正确");
		} else {
			register("&phone=" + phone);
		}
	}

	/**
	 * account: "&phone=..." or "&email=..."; the name, password and, when given, the SMS code and
	 * the third-party account to bind go with it.
	 */
	protected void register(String account) {
		// Inputs are trimmed before the checks, so a name of only spaces counts as empty and
		// passwords that differ only in outer spaces count as matching.
		String uname = et_uname.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(uname)) {
			Utils.showToast(this, "用户名不能为空");
			return;
		}
		if (pwd.isEmpty()) {
			Utils.showToast(this, "请输入密码");
			return;
		}
		if (!pwd.equals(et_confirm_pwd.getText().toString().trim())) {
			Utils.showToast(this, "密码不一致");
			return;
		}
		try {
			// With no network reported, the method returns before building the request, and this
			// method shows no toast of its own.
			if (!IsNet.isNets(this)) {
				return;
			}
			// The name and password are URL-encoded as UTF-8, e.g. "张三" becomes
			// "%E5%BC%A0%E4%B8%89"; the account string is appended as it was passed.
			String path = MyConfig.REGISTER_URL + account
					+ "&uname=" + URLEncoder.encode(uname, "UTF-8")
					+ "&password=" + URLEncoder.encode(pwd, "UTF-8");
			if (code != null) {
				path += "&code=" + code;
			}
			if (token != null) {
				path += "&app_token=" + token + "&app_login_type=" + logintype;
			}
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// A code of 0 means success; any other code shows the server's msg. A
						// reply lacking "code" or "msg" throws JSONException, which is only
						// logged.
						if (jsonObject.getInt("code") == 0) {
							Toast.makeText(PhoneRegDone.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(PhoneRegDone.this, LoginActivity.class);
							// CLEAR_TOP removes every activity above an existing LoginActivity in
							// the task; finish() closes this screen even when no LoginActivity was
							// there.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(PhoneRegDone.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void OnError(String error) {
					Toast.makeText(PhoneRegDone.this, "访问网络失败，请检测网络设置！", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			// This catch gets any exception thrown while building or starting the request,
			// including the checked one declared by URLEncoder.encode; it is only logged.
			e.printStackTrace();
		}
	}
}
