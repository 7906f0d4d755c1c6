/*
 * Runs registration by phone number: the user must tick the agreement box and enter a number that
 * passes isMobile before checkPhone sends it to the server through NetDataHelper. The reply comes
 * back as a Message on handler. A true result for code 274 calls next, which opens PhoneRegDone
 * with the checked phone plus the token and logintype taken from the launching Intent. The toolbar
 * menu switches to email registration, and the protocol text opens the agreement screen.
 */
package com.renletro.youshidao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

public class PhoneRegisterActivity extends MyBaseActivity implements View.OnClickListener {

	private Button get_phone_code = null;
	private Toolbar mToolbar;
	private EditText phone_num = null;
	private String title_str = "手机注册";
	private CheckBox ok;
	private TextView protocol;
	
	/**
	 * Both are copied from the launching Intent in onCreate and passed on unchanged to
	 * PhoneRegDone by next; either is null when the caller did not supply it.
	 */
	private String token;
	private String logintype;
	
	@Override
	public int getContentViewId() {
		return R.layout.phone_register_layout_old;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		phone_num = (EditText) findViewById(R.id.phone_number);
		ok = (CheckBox) findViewById(R.id.ok);
		protocol = (TextView) findViewById(R.id.protocol);
		
		initToolBar();
		
		get_phone_code = (Button) findViewById(R.id.get_phone_code);
		get_phone_code.setOnClickListener(this);
		
		protocol.setOnClickListener(this);

		logintype = getIntent().getStringExtra("logintype");
		token = getIntent().getStringExtra("token");
		if(logintype!=null){
			if(token!=null){
			}
		}
	}
	
	/**
	 * Only the email_register item does anything: it starts EmailRegisterActivity with CLEAR_TOP
	 * and finishes this screen, so Back does not return here. Every click reports itself as
	 * handled.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			if(item.getItemId() == R.id.email_register){
				
				Intent intent = new Intent(PhoneRegisterActivity.this, EmailRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
			return true;
		}
	};


	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		openOptionsMenu();
		setSupportActionBar(mToolbar);

		final ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}

		TextView titleView = (TextView) mToolbar.findViewById(R.id.title);
		titleView.setText(getResources().getText(R.string.phone_register));

		initToolbarNav(mToolbar, R.mipmap.arrow_blue);

		mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Set by checkPhone and read later by next, so next only carries a number once a check has
	 * been sent.
	 */
	String phone;
	public void checkPhone(String phone){
		this.phone = phone;
		String url = "http://www.study-app.example/index.php?app=api&mod=Login&act=app_checkPhone&phone=" + phone;
		Log.i("info","url = "+url);
		NetDataHelper.getJSONBoolean2(mContext, handler, url, false);
	}
	
	public void next(){
		Intent intent = new Intent(this,PhoneRegDone.class);
		intent.putExtra("phone", phone);
		intent.putExtra("type", 0);
		intent.putExtra("token", token);
		intent.putExtra("logintype", logintype);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Dispatches on the what code: 274 moves on through next only when obj is a non-null true
	 * Boolean, while false or null does nothing. 275 shows obj's text as a toast, and other codes
	 * are ignored.
	 */
	@SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 274:
            	if(msg.obj!=null && (Boolean)msg.obj) {
            		next();
            	}
                break;
            case 275:
				if(msg.obj != null){
					ToastUtils.show(mContext, msg.obj.toString());
				}
                break;
            default:
                break;
            }
        }
    };

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.get_phone_code:
			
			// Checks run in order: agreement box, then empty input, then format. Each failure
			// shows a toast and returns before any request is sent.
			if(!ok.isChecked()){
				ToastUtils.show(this, "请同意示例平台协议才能注册！");
				return;
			}
			
			String phone = phone_num.getText().toString().trim();
			
			if(TextUtils.isEmpty(phone)){
				Utils.showToast(this,"手机号码不能为空");
				return;
			}
			if(!isMobile(phone)){
				Utils.showToast(this,"手机号码格式不正确");
				return;
			}
			checkPhone(phone);
			
			break;
			
		case R.id.protocol:
			
			Intent intent = new Intent(this,ProtocolActivity.class);
			startActivity(intent);
		break;

		default:
			break;
		}

	}
	
	/**
	 * The whole string must match: a 1, then 3, 5, 7 or 8, then exactly nine digits, 11 characters
	 * in all. "13812345678" passes, "12812345678" fails on its second digit, and "1381234567"
	 * fails on length.
	 */
	public static boolean isMobile(final String mobiles) {
		String telRegex = "[1][3578]\\d{9}";
		boolean flag = mobiles.matches(telRegex);
		return flag;
	}
}
