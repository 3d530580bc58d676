/*
 * Holds one top-level category with its ids, name, icon address and a selection flag; the parent
 * id and Bitmap can be set but have no getter here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 大分类；mytype为1表示当前选中
 */
public class BigCategory {

	private String name;
	/**
	 * Starts as an empty string rather than null when no icon is set.
	 */
	private String icon = "";
	private int parent_id;
	private int category_id;
	private int mytype;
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
	public int getMytype() {
		return mytype;
	}
	public void setMytype(int mytype) {
		this.mytype = mytype;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
