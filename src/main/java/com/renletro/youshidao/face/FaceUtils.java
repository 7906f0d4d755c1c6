/*
 * Helpers for face verification: a yes/no AlertDialog and a gate deciding whether entering a scene
 * needs a server check. faceCheck returns true at once when the face module is off, or with
 * singleCheck when ChuYouApp reports isFaceChecking; otherwise it starts Net.checkFaceScene,
 * returns false, and the answer arrives later on the handler.
 */
package com.renletro.youshidao.face;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.renletro.youshidao.Net;
import com.renletro.youshidao.global.ChuYouApp;

public class FaceUtils {

	/**
	 * “是/否”对话框：点“是”执行 yes，点“否”关闭
	 */
	public static void showYesOrNoDialog(Context context, String message, DialogInterface.OnClickListener yes) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("是", yes)
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * 进入 scene（"video"、"exams"…）前的人脸验证。返回 true 表示不用验证；
	 * 否则向服务器查询该场景是否开启，结果发给 handler（Net.checkFaceScene：274 开启，276 未开启，275 失败）。
	 *
	 * @param singleCheck 本次运行已验证过一次就不再验证
	 */
	public static boolean faceCheck(Context context, String scene, Handler handler, boolean singleCheck) {
		if (!ChuYouApp.isOpenFaceMoudle) {
			return true;
		}
		// Without singleCheck the server is asked every time, even after an earlier check.
		if (singleCheck && ChuYouApp.getInstance().isFaceChecking()) {
			return true;
		}
		// The request runs in the background, so a false return means the caller must wait for the
		// handler message before going on.
		Net.checkFaceScene(context, scene, handler, false);
		return false;
	}
}
