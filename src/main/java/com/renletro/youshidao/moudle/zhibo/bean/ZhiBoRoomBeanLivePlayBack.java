package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 直播回放信息 (the "livePlayback" object of Live&act=getLiveUrl). Its keys are not read by any
 * screen, so the object is kept as the text it came in.
 */
public class ZhiBoRoomBeanLivePlayBack implements Serializable {

	private String data;

	public ZhiBoRoomBeanLivePlayBack(JSONObject data) {
		this.data = data.toString();
	}

	@Override
	public String toString() {
		return data;
	}
}
