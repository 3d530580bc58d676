/*
 * Holds one main-page task: the title, shop name, alibaba, price, brokerage and demand text shown
 * in a row, plus an image address and its Bitmap once loaded; the task id is write-only here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 首页任务；价格和佣金保持字符串
 */
public class MainTask {

	private int task_id;
	private String task_title;
	private String store_name;
	private String alibaba;
	/**
	 * Empty string by default, so checks on the address need no null test until a null is set.
	 */
	private String image = "";
	/**
	 * Price and brokerage stay as text, unlike Task where they are floats.
	 */
	private String price;
	private String brokerage;
	private String demand;
	private Bitmap bitmap;
	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}
	public String getTask_title() {
		return task_title;
	}
	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getAlibaba() {
		return alibaba;
	}
	public void setAlibaba(String alibaba) {
		this.alibaba = alibaba;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBrokerage() {
		return brokerage;
	}
	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}
	public String getDemand() {
		return demand;
	}
	public void setDemand(String demand) {
		this.demand = demand;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
