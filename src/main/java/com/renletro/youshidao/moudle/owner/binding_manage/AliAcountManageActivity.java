/*
 * Manages the user's bound Alipay account. On start it requests the current binding, then shows
 * either the account with change and unbind actions or a form for name and account. Each request
 * has its own Handler: ListMallHandler switches between the two layouts and sets the toolbar
 * title, while the bind and unbind handlers reload the binding after a non-error reply so the
 * screen matches the server. Changing the binding is local at first, since confirming it only
 * reveals the form; the new account is saved when the form is submitted. The submit button is
 * enabled only while both fields hold non-blank text.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesDialog;
import com.renletro.youshidao.widget.YesOrNoDialog;

import org.json.JSONObject;

/**
 * 支付宝账号
 *
 */
public class AliAcountManageActivity extends MBaseFragmentActivity implements View.OnClickListener {
	private Handler listHandler;
	private Handler bindHandler;
	private Handler deleteBindHandler;
	/**
	 * Builder created on first use by showYesOrNoDialog and reused for every later confirmation.
	 */
	YesOrNoDialog.Builder yesOrNoDialog;

	private LinearLayout aliAcountInfo;	//已绑定账号信息层
	private TextView aliAcount;			//账号
	private TextView aliAcount_chang;	//更改绑定
	private TextView aliAcount_delete;	//解绑

	private LinearLayout aliAcountInfo_binder;	//未绑定
	private EditText aliAcount_input;
	private EditText aliAuther_input;
	private TextView aliAuther_bind_commmit;
	/**
	 * Id of the current binding, taken from the info response and sent with the unbind request; it
	 * stays 0 until a successful response arrives.
	 */
	private int aliId;
	/**
	 * Toolbar title, rewritten by ListMallHandler for each response and applied after its switch.
	 */
	private String title;

	/**
	 * Both input fields share this watcher, so any edit re-checks whether submit can be enabled.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			showCommit();
		}
	};

	@Override
	protected void initView() {
		title = getActivityName();

		// The handlers must exist before loadListDatas runs, because that request delivers its
		// result to listHandler.
		listHandler = new ListMallHandler();
		bindHandler = new BindHandler();
		deleteBindHandler = new DeleteBindHandler();

		aliAcountInfo = (LinearLayout) findViewById(R.id.aliAcountInfo);
		aliAcount = (TextView) findViewById(R.id.aliAcount);
		aliAcount_chang = (TextView) findViewById(R.id.aliAcount_chang);
		aliAcount_delete = (TextView) findViewById(R.id.aliAcount_delete);

		aliAcountInfo_binder = (LinearLayout) findViewById(R.id.aliAcountInfo_binder);
		aliAcount_input = (EditText) findViewById(R.id.aliAcount_input);
		aliAuther_input = (EditText) findViewById(R.id.aliAuther_input);
		aliAuther_bind_commmit = (TextView) findViewById(R.id.aliAuther_bind_commmit);

		loadListDatas();
	}

	/**
	 * 已绑定支付宝账号数据
	 */
	private void loadListDatas() {
		String url = "https://www.school-api.example/index.php?app=api&mod=User&act=alipayInfo" + Utils.getTokenString(mContext);
		System.out.println("获取已绑定支付宝账号 url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_1(mContext, listHandler, url, false);
	}

	/**
	 * 绑定、修改支付宝账号
	 * @param memberAuther 真实姓名
	 * @param alipay 支付宝账号
	 */
	private void bindAlipayAcount(String memberAuther, String alipay) {
		String url = "https://www.school-api.example/index.php?app=api&mod=User&act=saveAlipay" + Utils.getTokenString(mContext);
		// Name and account are URL-encoded because they are user-typed text that may contain
		// spaces or non-ASCII characters.
		url += "&real_name=" + Uri.encode(memberAuther);
		url += "&alipay_account=" + Uri.encode(alipay);
		System.out.println("绑定、修改支付宝操作 url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_1(mContext, bindHandler, url, false);
	}

	/**
	 * 根据绑定ID解除绑定账号
	 *
	 */
	private void deledtBindAlipayAcount() {
		String url = "https://www.school-api.example/index.php?app=api&mod=User&act=doBondAlipay" + Utils.getTokenString(mContext);
		// Sends the id stored from the last successful info response.
		url += "&id=" + aliId;
		System.out.println("解除绑定支付宝账号 url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_1(mContext, deleteBindHandler, url, false);
	}

	@Override
	protected String getActivityName() {
		return "支付宝";
	}

	@Override
	protected void initListener() {
		aliAcount_chang.setOnClickListener(this);
		aliAcount_delete.setOnClickListener(this);
		aliAuther_bind_commmit.setOnClickListener(this);
		aliAcount_input.addTextChangedListener(textWatcher);
		aliAuther_input.addTextChangedListener(textWatcher);
	}

	@Override
	protected void initData() {

    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ali_acount_manage;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.aliAcount_chang:    // 更改绑定
			showYesOrNoDialog("确定更改支付宝账号吗?",1,null,null);
			break;
		case R.id.aliAcount_delete:    // 解除绑定
			showYesOrNoDialog("确定解绑支付宝账号吗?",2,null,null);
			break;
		case R.id.aliAuther_bind_commmit:    // 绑定提交
			// Values are trimmed the same way showCommit checks them, so the submitted text
			// matches what enabled the button.
			String name = aliAuther_input.getText().toString().trim();
			String aliAcount = aliAcount_input.getText().toString().trim();
			bindAlipayAcount(name, aliAcount);
			break;
		default:
			break;
		}
	}

	private void showCommit(){
		String name = aliAuther_input.getText().toString().trim();
		String aliAcount = aliAcount_input.getText().toString().trim();
		// Either field being empty after trimming disables and greys the submit button; for
		// example, account "abc" with name "  " stays disabled.
		if("".equals(aliAcount)){
			aliAuther_bind_commmit.setEnabled(false);
			aliAuther_bind_commmit.setBackgroundResource(R.color.unpay);
			return;
		}
		if("".equals(name)){
			aliAuther_bind_commmit.setEnabled(false);
			aliAuther_bind_commmit.setBackgroundResource(R.color.unpay);
			return;
		}
		aliAuther_bind_commmit.setEnabled(true);
		aliAuther_bind_commmit.setBackgroundResource(R.color.lan);
	}

	/**
	 * 自定义弹出窗
	 *
	 */
	private void showDialog(String toast) {

		YesDialog.Builder builder = new YesDialog.Builder(mContext);
		builder.setMessage(toast);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	private void showRationaleDialog(String message,final int type) {
		 new AlertDialog.Builder(this)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						dialog.dismiss();
						if(type==1){    // 更改绑定
							aliAcountInfo.setVisibility(View.GONE);
							aliAcountInfo_binder.setVisibility(View.VISIBLE);
							initCenterTitleToolbar(AliAcountManageActivity.this, true, "支付宝绑定");
						}else if(type==2){    // 解除绑定
							deledtBindAlipayAcount();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.setMessage(message)
				.show();
	}

	/**
	 * 自定义弹出窗
	 * @param type 1 更改绑定  2 解除绑定
	 * @param left
	 * @param right
     */
	private void showYesOrNoDialog(String message,final int type,DialogInterface.OnClickListener left, DialogInterface.OnClickListener right) {
		// Because one builder is reused, the message and both listeners are set again on each call
		// before create.
		if(yesOrNoDialog == null){
			yesOrNoDialog = new YesOrNoDialog.Builder(this);
		}

		yesOrNoDialog.setMessage(message);
		// Callers pass null here, so the default listeners apply: type 1 swaps to the form and
		// retitles the toolbar without contacting the server, and type 2 sends the unbind request.
		yesOrNoDialog.setPositiveButton("确定", left!=null ? left : (new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(type==1){    // 更改绑定
					aliAcountInfo.setVisibility(View.GONE);
					aliAcountInfo_binder.setVisibility(View.VISIBLE);
					initCenterTitleToolbar(AliAcountManageActivity.this, true, "支付宝绑定");
				}else if(type==2){    // 解除绑定
					deledtBindAlipayAcount();
				}
			}
		}));

		yesOrNoDialog.setNegativeButton("取消", right != null ? right : (new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}));

		yesOrNoDialog.create().show();
	}

	public class ListMallHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// A successful reply carries the binding as a JSONObject; its id feeds the unbind
				// request and its account fills the displayed text.
				case 274:    // 成功
					System.out.println("返回结果 SUCCESS" + msg.obj.toString());
					title = "支付宝";
					JSONObject jsonObject = (JSONObject)msg.obj;
					aliId = jsonObject.optInt("id");
					aliAcount.setText(jsonObject.optString("account"));
					aliAcountInfo.setVisibility(View.VISIBLE);
					aliAcountInfo_binder.setVisibility(View.GONE);
					break;
				case 276:    // 无数据
					title = "支付宝绑定";
					aliAcountInfo.setVisibility(View.GONE);
					aliAcountInfo_binder.setVisibility(View.VISIBLE);
					System.out.println("返回结果 EMPTY");
					break;
				// Error replies are handled the same way as no-data replies, as "not bound", and
				// show the binding form.
				case 275:    // 未绑定返回
					System.out.println("返回结果 ERROR");
					title = "支付宝绑定";
					aliAcountInfo.setVisibility(View.GONE);
					aliAcountInfo_binder.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			// Runs after every reply, so an unrecognised code re-applies the previous title.
			initCenterTitleToolbar(AliAcountManageActivity.this, true, title);

		}
	}

	public class BindHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply other than the error code counts as saved: an optional message string is
			// shown as a toast and the binding is reloaded, which switches to the account view
			// once a binding exists.
			if (msg.what != 275) {    // 非错误返回
				if (msg.obj != null)
					ToastUtils.show(mContext, (String) msg.obj);
				loadListDatas();
			} else if (msg.obj != null) {
				ToastUtils.show(mContext, (String) msg.obj);
			}
		}
	}

	public class DeleteBindHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After a non-error unbind reply, the reload decides which layout shows; error replies
			// only show their message, if any, as a toast.
			if (msg.what != 275) {    // 非错误返回
				loadListDatas();
			} else {
				System.out.println("返回结果 ERROR");
				if (msg.obj != null)
					ToastUtils.show(mContext, (String) msg.obj);
			}
		}
	}

}
