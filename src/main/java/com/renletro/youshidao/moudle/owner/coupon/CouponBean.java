/*
 * Holds one card or coupon parsed from a JSONObject, with every field read once in the
 * constructor; the getters only return those values. Because it is Serializable, it can travel in
 * Intent extras, as EntityCardUseActivity does with "coupon" and "cb".
 */
package com.renletro.youshidao.moudle.owner.coupon;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 优惠券 / 打折卡 / 会员卡 / 课程卡（type 1 / 2 / 3 / 5）
 */
public class CouponBean implements Serializable {
	private int coupon_id;
	private int type;
	private String code;
	private double price;
	private double discount;
	private String maxprice;
	private long stime;
	private long etime;
	private String vip_date;
	private String vip_title;
	private String video_title;

	public CouponBean(JSONObject object) {
		coupon_id = object.optInt("coupon_id");
		type = object.optInt("type");
		code = object.optString("code");
		// A missing price or discount becomes 0 and a missing maxprice becomes the string "0";
		// stime and etime fall back to 0.
		price = object.optDouble("price", 0);
		discount = object.optDouble("discount", 0);
		maxprice = object.optString("maxprice", "0");
		stime = object.optLong("stime");
		etime = object.optLong("etime");
		vip_date = object.optString("vip_date");
		// vip_title stays null when the key is absent, while the other strings get optString's
		// empty-string default.
		if (object.has("vip_title"))
			vip_title = object.optString("vip_title");
		video_title = object.optString("video_title");
	}

	public int getCoupon_id() {
		return coupon_id;
	}

	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public double getPrice() {
		return price;
	}

	public double getDiscount() {
		return discount;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public long getStime() {
		return stime;
	}

	public long getEtime() {
		return etime;
	}

	public String getVip_date() {
		return vip_date;
	}

	public String getVip_title() {
		return vip_title;
	}

	public String getVideo_title() {
		return video_title;
	}
}
