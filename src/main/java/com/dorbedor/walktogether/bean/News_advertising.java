/*
 * Holds one news-page advertisement; only the image address and its Bitmap are readable, while the
 * id, title and link are write-only here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 资讯页广告
 */
public class News_advertising {

	private int ad_id;
	private String title;
	private String link;
	/**
	 * Empty by default rather than null.
	 */
	private String image = "";
	private Bitmap bitmap;
	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
