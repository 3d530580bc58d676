/*
 * Carries every field of a single task as plain mutable state, with one getter and setter per
 * field and no checks between them. Int fields start at -1, text fields at an empty string and
 * amounts at 0, so callers can see which values are still at their defaults. Image strings and
 * their bitmaps are held in two pairs of arrays: image with image_bit, and buyer_show with
 * buyer_show_bit. These arrays start as null and are kept in step only by whoever fills them.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

public class TaskDetail {

	/**
	 * Every int field here starts at -1, so code that reads an object that was never filled sees
	 * -1 rather than 0.
	 */
	private int task_id = -1;
	private int user_id = -1;
	private String task_title = "";
	private int store_type = -1;
	private String store_name = "";
	/**
	 * The array stays null, not empty, until it is set, so callers must check it before reading
	 * its length.
	 */
	private String[] image = null;
	/**
	 * This is the bitmap counterpart of image. Nothing here ties its length or order to that
	 * array, so whoever fills them must make index i of both refer to the same picture.
	 */
	private Bitmap[] image_bit=null;
	/**
	 * Like image, this array stays null until set; buyer_show_bit is its bitmap counterpart.
	 */
	private String[] buyer_show = null;
	private Bitmap[] buyer_show_bit = null;
	private String ban_district = "";
	private String task_keyword = "";
	private String task_link = "";
	/**
	 * Amounts start at 0.0, so an amount that was never set cannot be told apart from a real zero.
	 */
	private float price = (float) 0.0;
	private float brokerage = (float) 0.0;
	private int number = -1;
	private String set_meal = "";
	private String ban_remark = "";
	private int least_number = -1;
	private String alibaba = "";
	private int surplus_number = -1;
	private String demand = "";
	private int category_id = -1;
	private String category_name = "";
	private String receive_time = "";
	private int receive_user_id = -1;
	private int status = -1;
	private String time = "";

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getTask_title() {
		return task_title;
	}

	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}

	public int getStore_type() {
		return store_type;
	}

	public void setStore_type(int store_type) {
		this.store_type = store_type;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	/**
	 * Returns the stored array itself, so writing into its elements changes this object's state.
	 */
	public String[] getImage() {
		return image;
	}

	/**
	 * Keeps the caller's array reference; later changes to that array show through this object.
	 */
	public void setImage(String[] image) {
		this.image = image;
	}

	public String[] getBuyer_show() {
		return buyer_show;
	}

	public void setBuyer_show(String[] buyer_show) {
		this.buyer_show = buyer_show;
	}

	public String getBan_district() {
		return ban_district;
	}

	public void setBan_district(String ban_district) {
		this.ban_district = ban_district;
	}

	public String getTask_keyword() {
		return task_keyword;
	}

	public void setTask_keyword(String task_keyword) {
		this.task_keyword = task_keyword;
	}

	public String getTask_link() {
		return task_link;
	}

	public void setTask_link(String task_link) {
		this.task_link = task_link;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(float brokerage) {
		this.brokerage = brokerage;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSet_meal() {
		return set_meal;
	}

	public void setSet_meal(String set_meal) {
		this.set_meal = set_meal;
	}

	public String getBan_remark() {
		return ban_remark;
	}

	public void setBan_remark(String ban_remark) {
		this.ban_remark = ban_remark;
	}

	public int getLeast_number() {
		return least_number;
	}

	public void setLeast_number(int least_number) {
		this.least_number = least_number;
	}

	public String getAlibaba() {
		return alibaba;
	}

	public void setAlibaba(String alibaba) {
		this.alibaba = alibaba;
	}

	public int getSurplus_number() {
		return surplus_number;
	}

	public void setSurplus_number(int surplus_number) {
		this.surplus_number = surplus_number;
	}

	public String getDemand() {
		return demand;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}

	public int getReceive_user_id() {
		return receive_user_id;
	}

	public void setReceive_user_id(int receive_user_id) {
		this.receive_user_id = receive_user_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Bitmap[] getImage_bit() {
		return image_bit;
	}

	/**
	 * Stores the reference as given, and no length check against image is made.
	 */
	public void setImage_bit(Bitmap[] image_bit) {
		this.image_bit = image_bit;
	}

	public Bitmap[] getBuyer_show_bit() {
		return buyer_show_bit;
	}

	public void setBuyer_show_bit(Bitmap[] buyer_show_bit) {
		this.buyer_show_bit = buyer_show_bit;
	}
}
