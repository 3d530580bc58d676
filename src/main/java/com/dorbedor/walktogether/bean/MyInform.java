/*
 * Holds one notice for a user; of its id, user id, message and status, only the message can be
 * read back, which is all NoticeActivity's list shows.
 */
package com.dorbedor.walktogether.bean;

/**
 * 我的通知
 */
public class MyInform {

	private int id;
	private int user_id;
	private String message;
	private int status;
	public void setId(int id) {
		this.id = id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
