/*
 * Holds the root view of one adapter row; getView returns whatever setView stored, or null before
 * that.
 */
package com.renletro.youshidao.my;

import android.content.Context;
import android.view.View;

/**
 * 自定义holder对象
 */
public class MyHolder {

	//布局文件对象
	protected View view;
	//上下文对象
	protected Context mContext;
	public void setView(View view) {
		this.view = view;
	}
	/**
	 * 获取自定义View对象
	 * @return 返回布局文件对象
	 */
	public View getView() {
		return view;
	}
}
