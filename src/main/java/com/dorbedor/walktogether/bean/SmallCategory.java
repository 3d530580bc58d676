/*
 * Holds one sub-category with its name, category id, icon address and loaded icon Bitmap; the
 * parent id is write-only here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 小分类
 */
public class SmallCategory {

	private String name;
	/**
	 * Empty by default; unlike in BigCategory, the Bitmap here can be read back.
	 */
	private String icon = "";
	private int parent_id;
	private int category_id;
	private Bitmap bitmap;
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
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public int getCategory_id() {
		return category_id;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
