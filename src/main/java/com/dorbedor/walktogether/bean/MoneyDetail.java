/*
 * Holds one brokerage record: amount, time and type are readable, while order and user ids are set
 * but have no getter here.
 */
package com.dorbedor.walktogether.bean;

/**
 * 佣金明细
 */
public class MoneyDetail {

	private float money;
	private int order_id;
	/**
	 * A plain string; nothing here parses it.
	 */
	private String time;
	private String type;
	private int user_id;
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
