/*
 * Email sign-up screen that reuses PhoneRegDone's registration flow, with its own layout and the
 * email sent as the account field.
 */
package com.renletro.youshidao.activity;

import android.view.View;
import android.widget.EditText;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 邮箱注册：与手机注册相同的表单和接口，以邮箱代替手机号。
 */
public class EmailRegisterActivity extends PhoneRegDone {

	@Override
	public int getContentViewId() {
		return R.layout.email_register_layout;
	}

	@Override
	public void done(View v) {
		String email = ((EditText) findViewById(R.id.email)).getText().toString().trim();
		if (email.isEmpty()) {
			Utils.showToast(this, "邮箱不能为空！");
			return;
		}
		try {
			register("&email=" + URLEncoder.encode(email, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
