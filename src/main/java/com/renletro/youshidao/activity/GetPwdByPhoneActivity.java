/*
 * Collects a phone number for password recovery and passes it on to GetPhoneCode once it passes
 * isMobile. The area label opens CountryActivity under request code 12, and onActivityResult
 * writes the chosen country number back into that label. The email link replaces this screen with
 * the email recovery screen.
 */
package com.renletro.youshidao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.select_area.CountryActivity;

public class GetPwdByPhoneActivity extends MyBaseActivity {

	private TextView get_area;
	private EditText phone_num;
	private TextView get_email;

	@Override
	public int getContentViewId() {
		return R.layout.getpwd_byphone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTitleToolbar(this, true,
				getResources().getString(R.string.get_back_password));
		ViewUtils.inject(this);
		get_area = (TextView) this.findViewById(R.id.get_area);
		phone_num = (EditText) this.findViewById(R.id.phone);
		get_email = (TextView) this.findViewById(R.id.get_email);
		get_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetPwdByPhoneActivity.this,
						CountryActivity.class);
				// Request code 12 must match the check in onActivityResult, or the picked country
				// number is never shown.
				startActivityForResult(intent, 12);

			}
		});

		get_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetPwdByPhoneActivity.this,
						GetPwdByEmailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Finishing removes this screen, so pressing back on the email screen does not
				// return here.
				finish();
			}
		});
	}

	/**
	 * Matches the whole string: 11 digits, starting with 1, then 3, 5, 7 or 8. "13812345678"
	 * passes, "12812345678" fails on the second digit, and a 10-digit number fails on length. A
	 * null argument throws.
	 */
	public static boolean isMobile(String mobiles) {

		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"
											// 代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        return mobiles.matches(telRegex);
	}

	public void back(View v) {
		finish();
	}

	public void next(View v) {
		String phone = phone_num.getText().toString().trim();
		// The input is trimmed first, so whitespace alone counts as empty, and the format check
		// runs only on non-empty text.
		if (TextUtils.isEmpty(phone)) {
			Utils.showToast(GetPwdByPhoneActivity.this, "请输入您的手机号码");
		} else {
			if (isMobile(phone)) {
				Intent intent = new Intent(this, GetPhoneCode.class);
				intent.putExtra("phone_number", phone);
				// The next screen reads the number under "phone_number" and an int "type" of 1.
				// This activity does not finish, so back returns here.
				intent.putExtra("type", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Utils.showToast(GetPwdByPhoneActivity.this, "手机号码格式不正确");
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			bundle.getString("countryName");
			// Only the "countryNumber" extra is used; it replaces the area label's text.
			String countryNumber = bundle.getString("countryNumber");
			get_area.setText(countryNumber);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

}
