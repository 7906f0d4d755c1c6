/*
 * Shows one system message passed from OwnerSystemMsg under the "data" extra. It displays the
 * message's contents and time under a fixed title, and the back view finishes the screen.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.SystemMsg;
import com.renletro.youshidao.my.MyActivity;

/**
 *  系统消息详情
 */

public class OwnerSystemMsgDetails extends MyActivity {
	private TextView title_back; // 返回

	private TextView title_name;

	private TextView msg_contents;

	private TextView msg_time;

	private final static String TITLE_NAME = "系统消息";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_system_msg_details);

		title_back = (TextView) findViewById(R.id.title_back);
		title_name = (TextView) findViewById(R.id.title);
		msg_contents = (TextView) findViewById(R.id.msg_contents);
		msg_time = (TextView) findViewById(R.id.msg_time);

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_name.setText(TITLE_NAME);
		// Expects the extra set by OwnerSystemMsg. If it is absent, getParcelableExtra returns
		// null and the next line fails.
		SystemMsg msg = getIntent().getParcelableExtra("data");
		String contents = msg.getContents();
		String time = msg.getTime();
		msg_contents.setText(contents);
		msg_time.setText(time);
	}
}
