/*
 * Wraps the room data for a live session: a type code, a URL and two optional nested objects, all
 * built from JSON in the constructor. The body and the playback objects are each parsed by their
 * own class, and only when the matching key holds a JSON object; otherwise the field stays null.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 房间信息的包装bean
 *
 *
 */
public class ZhiBoRoomBean implements Serializable
{

	private int type;

	private String live_url;

	private ZhiBoRoomBeanBody body;

	private ZhiBoRoomBeanLivePlayBack livePlayback;// 直播回放信息

	public ZhiBoRoomBeanLivePlayBack getLivePlayback() {
		return livePlayback;
	}

	public void setLivePlayback(ZhiBoRoomBeanLivePlayBack livePlayback) {
		this.livePlayback = livePlayback;
	}

	public ZhiBoRoomBeanBody getBody()
	{
		return body;
	}

	public void setBody(ZhiBoRoomBeanBody body)
	{
		this.body = body;
	}

	public ZhiBoRoomBean()
	{
		super();
	}

	@Override
	public String toString()
	{
		return "[ type = " + type + " live_url = " + live_url + "body=" + body + " ]";
	}

	/**
	 * Missing keys leave type at 0 and live_url null; toString leaves out the playback part.
	 */
	public ZhiBoRoomBean(JSONObject data)
	{

		if (data.has("type"))
		{
			setType(data.optInt("type"));
		}

		if (data.has("live_url"))
		{
			setLive_url(data.optString("live_url"));
		}
		if (data.has("body")) {
			JSONObject object = data.optJSONObject("body");
			if (object != null) {
				setBody(new ZhiBoRoomBeanBody(object));
			}
		}
		if (data.has("livePlayback")) {
			JSONObject object = data.optJSONObject("livePlayback");
			if (object != null) {
				setLivePlayback(new ZhiBoRoomBeanLivePlayBack(object));
			}
		}
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getLive_url()
	{
		return live_url;
	}

	public void setLive_url(String live_url)
	{
		this.live_url = live_url;
	}
}
