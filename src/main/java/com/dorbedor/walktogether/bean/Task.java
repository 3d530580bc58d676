/*
 * Holds one task for the task list; brokerage and price are floats here, and compareTo orders
 * tasks by brokerage so sorting a list puts the best-paid first.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 任务列表里的任务。自然顺序按佣金从高到低（Collections.sort 得到降序）。
 */
public class Task implements Comparable<Task> {

	private int task_id;
	private String alibaba;
	private String store_name;
	private String task_title;
	/**
	 * The sort key used by compareTo.
	 */
	private float brokerage;
	private String image = "";
	private float price;
	private String demand;
	private Bitmap bitmap;
	public int getTask_id() {
		return task_id;
	}
	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}
	public String getAlibaba() {
		return alibaba;
	}
	public void setAlibaba(String alibaba) {
		this.alibaba = alibaba;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getTask_title() {
		return task_title;
	}
	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}
	public float getBrokerage() {
		return brokerage;
	}
	public void setBrokerage(float brokerage) {
		this.brokerage = brokerage;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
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
	/**
	 * 佣金高的排在前面；佣金相同时顺序不变。
	 */
	@Override
	public int compareTo(Task another) {
		// The arguments are swapped to reverse the order: for this 3.0 and another 5.0,
		// Float.compare(5.0, 3.0) is positive, so this sorts after another. Float.compare also
		// ranks NaN above every number, so a NaN brokerage sorts first.
		return Float.compare(another.brokerage, this.brokerage);
	}

}
