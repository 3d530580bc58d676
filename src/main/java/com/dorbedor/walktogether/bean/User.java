/*
 * Holds one user record as parsed from the login, registration and profile replies. Every field is
 * private and set through its setter, and the screens read back only the fields that have getters.
 * No method checks or converts a value. A field the reply never sets keeps its Java default of 0
 * or null, except message, which starts as an empty string.
 */
package com.dorbedor.walktogether.bean;

/**
 * 登录、注册和个人信息接口返回的用户
 */
public class User {

	/**
	 * Starts as "" rather than null, so a User whose reply carried no message returns an empty
	 * string; the rules test expects exactly that for an empty reply.
	 */
	private String message = "";
	/**
	 * The tests read 1 from a successful login reply and 0 from a wrong-password reply.
	 */
	private int status;
	private int data;
	private int type;
	/**
	 * Stays 0 when the reply has no id; the account tests treat a value above 0 as a real account.
	 */
	private int user_id;
	/**
	 * Kept as the server's text; the personal screen is expected to show it unchanged.
	 */
	private String expire_time;
	private String icon;
	/**
	 * The setter keeps the array reference it is given, so later changes to that array show
	 * through here.
	 */
	private String[] identity_card;
	private int integral;
	private String inviter;
	private int money;
	private String open_id;
	private int pay;
	private String phone;
	private String real_name;
	private int star_level;
	private String store_name;
	private int store_type;
	private String store_ww;
	private String user_name;
	private String wechat;
	private String wx_pay;
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setData(int data) {
		this.data = data;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIdentity_card(String[] identity_card) {
		this.identity_card = identity_card;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setInviter(String inviter) {
		this.inviter = inviter;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
	public void setPay(int pay) {
		this.pay = pay;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public int getStar_level() {
		return star_level;
	}
	public void setStar_level(int star_level) {
		this.star_level = star_level;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setStore_type(int store_type) {
		this.store_type = store_type;
	}
	public String getStore_ww() {
		return store_ww;
	}
	public void setStore_ww(String store_ww) {
		this.store_ww = store_ww;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getWx_pay() {
		return wx_pay;
	}
	public void setWx_pay(String wx_pay) {
		this.wx_pay = wx_pay;
	}

}
