/*
 * Form for changing the account password. A radio button switches all three fields between masked
 * and plain text. The confirm button checks that each trimmed field is non-empty and that the new
 * and confirm values match. It then builds a URL with the three values percent-encoded and passes
 * it to modifyPassword. A successful reply clears the fields; any other reply shows the server's
 * message.
 */
package com.renletro.youshidao.moudle.owner;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerChangePwd extends MyActivity implements View.OnClickListener{
	
	private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
	private Button confirm_btn;
	private RadioButton show_pwd;
	/**
	 * Starts true, matching the masked fields; each toggle click flips it after applying the
	 * opposite mode.
	 */
	private boolean isHidden = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_change_pwd);
		initCenterTitleToolbar(this, true, "修改密码");
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		show_pwd = (RadioButton)findViewById(R.id.show_pwd);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		
		confirm_btn.setOnClickListener(this);
		show_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_pwd:
			// A RadioButton does not uncheck itself when clicked, so the checked state is set by
			// hand in both branches to follow isHidden.
			if (isHidden) {
				et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				show_pwd.setChecked(true);
				
			} else {
				et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				show_pwd.setChecked(false);
			}
			// Forces a redraw so the new transformation shows at once.
			et_old_pwd.postInvalidate();
			et_new_pwd.postInvalidate();
			et_confirm_pwd.postInvalidate();
			isHidden = !isHidden;
			break;
			
		case R.id.confirm_btn:
			// Values are trimmed, so a field of only spaces counts as empty, and "abc " matches
			// "abc" in the comparison below.
			String oldPwd = et_old_pwd.getText().toString().trim();
			String newPwd = et_new_pwd.getText().toString().trim();
			String confirmPwd = et_confirm_pwd.getText().toString().trim();
			
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(this, "当前密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(confirmPwd)) {
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(this, "新密码和确认密码不相同", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String path = "https://www.edu-portal.example/index.php?app=api&mod=User&act=doModifyPassword" + Utils.getTokenString(this);
			// Uri.encode percent-encodes each value, so characters such as & or = in a password
			// cannot split the query.
			path = path + "&oldpassword=" + Uri.encode(et_old_pwd.getText().toString().trim());
			path = path + "&password=" + Uri.encode(et_new_pwd.getText().toString().trim());
			path = path + "&repassword=" + Uri.encode(et_confirm_pwd.getText().toString().trim());
			
			modifyPassword(path);
			break;
		}
	}
	
	private void modifyPassword(String path) {
		try {
			boolean isNets = IsNet.isNets(this);
			if (!isNets) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// Success needs code 0 and a boolean data of true. A missing or
						// non-boolean data throws JSONException, which is only logged, so no toast
						// is shown.
						if (jsonObject.getInt("code") == 0 && jsonObject.getBoolean("data")) {
							Toast.makeText(OwnerChangePwd.this, "修改密码成功", Toast.LENGTH_SHORT).show();
							et_old_pwd.setText("");
							et_new_pwd.setText("");
							et_confirm_pwd.setText("");
						} else {
							Toast.makeText(OwnerChangePwd.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void OnError(String error) {
					Toast.makeText(OwnerChangePwd.this, "修改密码失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			// A thrown exception is only logged here, and the user gets no feedback.
			e.printStackTrace();
		}
	}
}
