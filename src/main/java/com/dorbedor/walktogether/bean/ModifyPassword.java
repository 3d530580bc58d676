/*
 * Pairs a user name with the new password for a password change; both fields start null.
 */
package com.dorbedor.walktogether.bean;

/**
 * 修改密码时提交的用户名和新密码
 */
public class ModifyPassword {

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
