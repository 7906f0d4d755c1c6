/*
 * Holds one recharge option parsed from JSON: the recharge amount and the bonus amount, both as
 * text. The constructor calls has() directly on the object, so it must not be null.
 */
package com.renletro.youshidao.moudle.owner.money;

import java.io.Serializable;

import org.json.JSONObject;

public class RechangePriceBean implements Serializable {
	private String rechange;
	private String give = "0";

	public RechangePriceBean(JSONObject object) {

		if (object.has("rechange"))
			setRechange(object.optString("rechange"));
		if (object.has("give"))
			setGive(object.optString("give"));
	}

	public void setGive(String give) {
		// A null or empty bonus becomes "0", so getGive() never returns null or an empty string.
		if (give != null && !give.isEmpty()) {
			this.give = give;
		} else {
			this.give = "0";
		}
	}

	public String getGive() {
		return give;
	}

	public void setRechange(String rechange) {
		this.rechange = rechange;
	}

	public String getRechange() {
		return rechange;
	}

}
