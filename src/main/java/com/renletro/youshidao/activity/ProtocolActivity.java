/*
 * Shows the user agreement screen: it sets the activity_protocol layout and calls
 * initCenterTitleToolbar with the title 用户协议.
 */
package com.renletro.youshidao.activity;

import android.os.Bundle;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;

/**
 * 用户注册协议（正文为字符串资源user_protocol）
 */
public class ProtocolActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		initCenterTitleToolbar(this, true, "用户协议");
	}
}
