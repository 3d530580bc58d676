/*
 * Holds one shop with its name, title, intro, link and alibaba strings, an image address and the
 * Bitmap once loaded; its category and store ids are set but have no getter here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 店铺
 */
public class ShopStore {

	private int category_id;
	private int store_id;
	private String store_name;
	private String link;
	private String title;
	/**
	 * Empty rather than null by default.
	 */
	private String image = "";
	private String intro;
	private String alibaba;
	/**
	 * Null until a caller stores the downloaded picture; getImage gives the address to fetch it
	 * from.
	 */
	private Bitmap bitmap;
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getAlibaba() {
		return alibaba;
	}
	public void setAlibaba(String alibaba) {
		this.alibaba = alibaba;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
