/*
 * Pairs the user name and password sent when signing up; both fields start null.
 */
package com.dorbedor.walktogether.bean;

/**
 * 注册时提交的用户名和密码
 */
public class Registered {

	private String user_name;
	private String password;
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

}
