/*
 * Handles the SMS-code step of phone registration or password recovery. The "type" extra picks the
 * flow: 0 means registration, any other value means recovery, and the flow fixes the SMS action
 * name, title, check URL and next screen. getVerifyCode asks the server for a code on a worker
 * thread and starts a 60-second countdown that keeps the send button disabled, and ActivityHandler
 * brings the results back to the UI. next checks that a code was requested and typed, then
 * verifies it over the network. On code 0 it opens the next screen with the phone number and code
 * and closes this page.
 */
package com.renletro.youshidao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renletro.youshidao.R;
import com.renletro.youshidao.api.Api;
import com.renletro.youshidao.api.ApiException;
import com.renletro.youshidao.exception.UserDataInvalidException;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.http.VerifyErrorException;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneCode extends MyBaseActivity implements View.OnClickListener {
	private EditText mes_code;
	private Button send_code;

	
	private ActivityHandler handler;
	private String phone_number;
	private String phone_code;
	/**
	 * Static, so the value set by the most recent instance is shared by all instances; the same
	 * holds for act.
	 */
	private static int type;
	private String code_url;
	private static String act;
	private String title_str;
	/**
	 * Stays empty until sendCode returns; next treats a non-empty value as the sign that a code
	 * was requested.
	 */
	private String send_msg = "";
	
	private final int TIME_VALUE = 10;
	private int time;
	@Override
	public int getContentViewId() {
		return R.layout.getphone_code_reg;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mes_code = (EditText) findViewById(R.id.mes_code);
		send_code = (Button) findViewById(R.id.send_code);
		handler = new ActivityHandler(TIME_VALUE);
		type = getIntent().getIntExtra("type", 0);
		phone_number = getIntent().getStringExtra("phone_number");
		if(type==0){
			act = "GetRegphoneCode";
			title_str="注册";
		}else{
			act = "phoneGetPwd";
			title_str = "找回密码";
		}
		initCenterTitleToolbar(GetPhoneCode.this, true, title_str);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that onTick and onFinish do not touch this page's button after it
		// is destroyed.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Created in onCreate on the main thread, so messages posted from the worker thread and the
	 * network listener are handled on the main thread, where views can be changed.
	 */
	private final class ActivityHandler extends Handler {
		public static final int AUTH_ERROR = 0;
		public static final int AUTH_SUCCESS = 1;
		public static final int TIME_TASK = 2;
		public static final int SUCCESS = 3;
		public static final int ERROR = 4;
		public static final int AUTH_CODE = 17;
		private int time;
		
		public ActivityHandler(int time) {
			this.time = time;
		}
		
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// On a failed request, shows the error and cancels the countdown at once, so the user
			// can resend without waiting out the 60 seconds.
			case AUTH_ERROR:
				Utils.showToast(GetPhoneCode.this, (String) msg.obj);
				timer.cancel();
				send_code.setText("重新发送");
				send_code.setClickable(true);
				break;
			// AUTH_SUCCESS carries the reply text from sendCode.
			case AUTH_SUCCESS:
				Utils.showToast(GetPhoneCode.this, (String) msg.obj);
				break;
			case SUCCESS:
				Intent in;
				if (type==0) {
					in = new Intent(GetPhoneCode.this,
							PhoneRegDone.class);
				} else{
					in=new Intent(GetPhoneCode.this,
							GetPwdDone.class);
				}
				Bundle bundle=new Bundle();
				bundle.putString("phone", phone_number);
				bundle.putString("code", mes_code.getText().toString().trim());
				in.putExtras(bundle);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				GetPhoneCode.this.finish();
				break;
			case ERROR:
				Utils.showToast(GetPhoneCode.this, (String) msg.obj);
				break;
			}
		}

	}
	
	/**
	 * Disables the button and starts the timer immediately, before the server replies, so repeated
	 * taps cannot start a second request.
	 */
	public void getVerifyCode(View v){
		new Thread(new ActivityThread((ChuYouApp)getApplicationContext())).start();
		send_code.setClickable(false);
		timer.start();
	}
	public class ActivityThread implements Runnable {
		private Context context;

		public ActivityThread(Context context) {
			this.context = context;
		}

		/**
		 * Runs off the main thread because sendCode waits on the network. On success the reply is
		 * stored in send_msg and posted as AUTH_SUCCESS; each of the three caught exceptions is
		 * posted as AUTH_ERROR with its message.
		 */
		@Override
		public void run() {
			ChuYouApp app = (ChuYouApp) context;
			Api.Oauth oauth = app.getOauth();
			Message message = new Message();
			try {
				send_msg = oauth.sendCode(phone_number,act);
				message.what = ActivityHandler.AUTH_SUCCESS;
				message.obj = send_msg;
				handler.sendMessage(message);
			} catch (ApiException e) {
				message.what = ActivityHandler.AUTH_ERROR;
				message.obj = e.getMessage();
				handler.sendMessage(message);
			} catch (VerifyErrorException e) {
				message.what = ActivityHandler.AUTH_ERROR;
				message.obj = e.getMessage();
				handler.sendMessage(message);
			} catch (UserDataInvalidException e) {
				message.what = ActivityHandler.AUTH_ERROR;
				message.obj = e.getMessage();
				handler.sendMessage(message);
			}
		}
	}
	
	private final int timeCount = 60000;
	/**
	 * Counts down 60000 ms in 1000 ms steps. With 59000 ms left, the button reads "59s后重发";
	 * onFinish restores the resend label and makes the button clickable again.
	 */
	CountDownTimer timer = new CountDownTimer(timeCount, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			send_code.setText( millisUntilFinished / 1000 + "s后重发");
		}

		@Override
		public void onFinish() {
			send_code.setText("重新发送");
			send_code.setClickable(true);
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_back:
			this.finish();
			break;
		
		}


	}
	/**
	 * Returns silently when IsNet reports no network. A reply with code 0 posts SUCCESS, and any
	 * other code posts ERROR with the server's msg. A transport error, or an exception while
	 * starting the request, posts ERROR with a fixed network-failure text. A reply without code
	 * only prints a stack trace.
	 */
	private void checkPhoneCode(String path){
		try {
			if(!IsNet.isNets(GetPhoneCode.this)){
				return;
			}
			
			JsonDataListener listener = new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject result) {
					try {
						int code = result.getInt("code");
						if(code==0){
							Message msg = handler.obtainMessage(ActivityHandler.SUCCESS);
							handler.sendMessage(msg);						
						}else{
							Message msg = handler.obtainMessage(ActivityHandler.ERROR);
							msg.obj = result.getString("msg");
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void OnError(String result) {
					Message msg = handler.obtainMessage(ActivityHandler.ERROR);
					msg.obj = "访问网络失败，请检测网络设置！";
					handler.sendMessage(msg);
				}
			};
			//校验验证码
			NetComTools.getInstance(this).getNetJson(path, listener);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(ActivityHandler.ERROR);
			msg.obj = "访问网络失败，请检测网络设置！";
			handler.sendMessage(msg);
		}
	}
	
	public void back(View v){
		this.finish();
	}
	/**
	 * Stops with a toast if no code has been requested yet or the trimmed input is empty. Type 0
	 * checks the code against clickPhoneCode with a login parameter; other types check it against
	 * clickRepwdCode with a phone parameter.
	 */
	public void next(View v){
		if("".equals(send_msg)){
			Utils.showToast(GetPhoneCode.this, "请先获取短信验证码");
			return;
		}
		String verify_code = mes_code.getText().toString().trim();
		if("".equals(verify_code)){
			Utils.showToast(GetPhoneCode.this, "请输入收到的短信验证码");
			return;
		}
		if(type==0){
			code_url = "https://www.learning-app.example/index.php?app=api&mod=Login&act=clickPhoneCode&login="+phone_number+"&code="+verify_code;
		}else{
			code_url = "https://www.learning-app.example/index.php?app=api&mod=Login&act=clickRepwdCode&phone="+phone_number+"&code="+verify_code;
		}
		checkPhoneCode(code_url);
	}
}
