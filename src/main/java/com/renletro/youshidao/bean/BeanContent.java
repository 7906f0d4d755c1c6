/*
 * Base bean that holds only a selection flag; every constructor ignores its arguments, so
 * subclasses read their own JSON fields.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class BeanContent implements Serializable {
	/**
	 * Starts false, and no constructor sets it.
	 */
	private boolean isSelect = false;

	@SuppressWarnings("unused")
	public BeanContent(int id, int style_type) {
		super();
	}

	@SuppressWarnings("unused")
	public BeanContent(int id, String title, String images, String business, int type)
	{
		super();
	}
	public BeanContent(){}

	@SuppressWarnings("unused")
	public BeanContent(JSONObject object) {
		super();
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
