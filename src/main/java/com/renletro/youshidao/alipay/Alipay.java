/*
 * Starts a payment on a worker thread and hands the raw result string back through a Handler as
 * message SDK_PAY_FLAG. When no handler is given, a private handler on the main looper parses the
 * string with PayResult and shows a toast for success, pending or failure.
 */
package com.renletro.youshidao.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：用服务器给的订单串调起支付，结果串以 what=1 发给 handler；
 * handler 为 null 时直接提示支付结果。
 */
public class Alipay {
	public static final int SDK_PAY_FLAG = 1;

	private final Context context;

	public Alipay(Context context) {
		this.context = context;
	}

	/**
	 * context must be an Activity, because the worker casts it for PayTask.
	 */
	public void pay(final String orderInfo, Handler handler) {
		final Handler target = handler != null ? handler : new ResultHandler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay 会阻塞到支付结束，不能在主线程调用
				String result = new PayTask((Activity) context).pay(orderInfo, true);
				// obtainMessage ties the message to target, so it is delivered on target's own
				// looper thread, not on the worker.
				Message msg = target.obtainMessage(SDK_PAY_FLAG);
				msg.obj = result;
				target.sendMessage(msg);
			}
		}).start();
	}

	private class ResultHandler extends Handler {
		ResultHandler() {
			// Bound to the main looper so its toasts run on the UI thread even though the message
			// comes from the worker.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			String status = new PayResult((String) msg.obj).getResultStatus();
			// Any status other than "9000" or "8000", including null from an empty result, is
			// shown as failure.
			if (TextUtils.equals(status, "9000")) {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(status, "8000")) {
				Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
