/*
 * Shows the group help screen under a fixed toolbar title, and puts the "qq" intent extra into the
 * qq_group text only when that extra is non-blank; otherwise the layout's own text stays.
 */
package com.renletro.youshidao.moudle.course;

import android.os.Bundle;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyFragmentActivity;

public class QQGroupActivity extends MyFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_group);
		initCenterTitleToolbar(this, true, "加群帮助");
		
		String qq = getIntent().getStringExtra("qq");
		if(qq != null && !qq.trim().isEmpty()) {
			TextView qq_group = (TextView) findViewById(R.id.qq_group);
			qq_group.setText(qq);
		}
	}

}
