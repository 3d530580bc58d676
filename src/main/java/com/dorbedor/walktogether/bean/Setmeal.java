/*
 * Holds one task package; only the details text is readable, while the flag and package id are set
 * but have no getter here.
 */
package com.dorbedor.walktogether.bean;

/**
 * 任务套餐
 */
public class Setmeal {

	private String details;
	private String flag;
	private int set_meal_id;
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setSet_meal_id(int set_meal_id) {
		this.set_meal_id = set_meal_id;
	}

}
