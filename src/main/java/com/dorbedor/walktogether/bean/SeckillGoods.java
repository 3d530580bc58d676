/*
 * Holds one limited-offer goods item; MainSeckillAdapter reads the title, remaining time, cached
 * Bitmap and image address, while id and end time are write-only here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 限时特惠商品；count_down为剩余毫秒
 */
public class SeckillGoods {

	private int commodity_id;
	/**
	 * An int of milliseconds tops out at 2,147,483,647, roughly 24.8 days.
	 */
	private int count_down;
	private String end_time;
	private String link;
	private String title;
	/**
	 * Empty by default, which the adapter treats as no address and answers with its fallback
	 * drawable.
	 */
	private String image = "";
	private Bitmap bitmap;
	public void setCommodity_id(int commodity_id) {
		this.commodity_id = commodity_id;
	}
	public int getCount_down() {
		return count_down;
	}
	public void setCount_down(int count_down) {
		this.count_down = count_down;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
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
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
