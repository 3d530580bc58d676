/*
 * Pairs the numeric status from a server reply with its message text; both start as 0 and null.
 */
package com.dorbedor.walktogether.bean;

/**
 * 执行操作后服务器返回的状态和消息
 */
public class RebackMessage {

	private int status;
	private String message;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

}
