/*
 * A two-button confirm dialog whose title, message and button texts the caller sets before showing
 * it.
 */
package com.renletro.youshidao.moudle.owner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;

/**
 * 确认弹窗（退出登录、清理缓存、版本更新、删除私信/评论）：确定回调 dialogdo，取消关闭
 */
public class OwnerExitOrCacheCleanDialog extends Dialog implements View.OnClickListener {

	public interface Dialogcallback {
		void dialogdo(Dialog dialog);
	}

	private TextView title, message, ok, cancel;
	private Dialogcallback dialogcallback;

	public OwnerExitOrCacheCleanDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.owner_exit_dialog);
		title = (TextView) findViewById(R.id.dialog_title);
		message = (TextView) findViewById(R.id.dialog_message);
		ok = (TextView) findViewById(R.id.dialog_ok);
		cancel = (TextView) findViewById(R.id.dialog_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	/**
	 * Because it takes a String, this overload is chosen over Dialog's setTitle(CharSequence) for
	 * string arguments. The text therefore goes into the layout's title view rather than the
	 * window title.
	 */
	public void setTitle(String s) {
		title.setText(s);
	}

	public void setMessage(String s) {
		message.setText(s);
	}

	public void setOkMessage(String s) {
		ok.setText(s);
	}

	public void setCancelMessage(String s) {
		cancel.setText(s);
	}

	@Override
	public void onClick(View v) {
		// When a callback is set, the confirm button does not dismiss the dialog; the callback
		// receives the dialog and must close it. Without a callback, confirm acts like cancel.
		if (v.getId() == R.id.dialog_ok && dialogcallback != null) {
			dialogcallback.dialogdo(this);
		} else {
			dismiss();
		}
	}
}
