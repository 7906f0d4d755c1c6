/*
 * Adds no behaviour of its own; every call goes to ReimburseGridViewAdapter, built from the same
 * context and path list.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 发帖/申请机构的图片九宫格：与退款凭证的九宫格相同（本地图片路径，"camera_default" 为添加按钮）
 */
public class ThemePublishGridViewAdapter extends ReimburseGridViewAdapter {

	public ThemePublishGridViewAdapter(Context context, ArrayList<String> dataList) {
		super(context, dataList);
	}
}
