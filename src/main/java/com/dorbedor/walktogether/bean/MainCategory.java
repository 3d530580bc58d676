/*
 * Holds one main-page category with its id, name, icon address and the icon Bitmap once loaded;
 * the parent id is write-only here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 首页分类
 */
public class MainCategory {

	private int category_id;
	private int parent_id;
	private String name;
	/**
	 * Unlike in BigCategory and SmallCategory, this icon starts as null.
	 */
	private String icon;
	private Bitmap bitmap;
	public int getCategory_id() {
		return category_id;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
