/*
 * Builds a category tree from JSON. Each object supplies an id and a title, and a non-empty childs
 * array becomes a list of child categories built by this same constructor, so nesting recurses to
 * any depth.
 */
package com.renletro.youshidao.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleLibCategory extends BeanContent {
	private static final long serialVersionUID = 1L;
	private ArrayList<ArticleLibCategory> secondDocCategoryList;
	private String doc_category_id;
	private String title;

	public ArrayList<ArticleLibCategory> getSecondDocCategoryList() {
		return secondDocCategoryList;
	}

	/**
	 * Builds a fresh list and replaces the old one. A JSONException stops the loop, but children
	 * parsed before it are still kept.
	 */
	public void setSecondDocCategoryList(JSONArray secondJson) {
		ArrayList<ArticleLibCategory> secondDocCategoryList = new ArrayList<ArticleLibCategory>();
		try {
			ArticleLibCategory articleCategory;
			for (int i = 0; i < secondJson.length(); i++) {
				articleCategory = new ArticleLibCategory(secondJson.getJSONObject(i));
				secondDocCategoryList.add(articleCategory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.secondDocCategoryList = secondDocCategoryList;
	}

	/**
	 * Missing keys leave the fields null. The child list stays null when childs is absent or
	 * empty.
	 */
	public ArticleLibCategory(JSONObject object) {
		super(object);
		System.out.println("" + object.toString());
		try {
			if (object.has("doc_category_id")) {
				setDoc_category_id(object.getString("doc_category_id"));
			}
			if (object.has("title")) {
				setTitle(object.getString("title"));
			}
			if (object.has("childs")) {
				// optJSONArray returns null when childs is not an array, which ends construction
				// early.
				JSONArray secondJson = object.optJSONArray("childs");
				if (secondJson == null) {
					return;
				}
				if(secondJson.length()>0){
					setSecondDocCategoryList(secondJson);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDoc_category_id() {
		return doc_category_id;
	}

	public void setDoc_category_id(String doc_category_id) {
		this.doc_category_id = doc_category_id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
