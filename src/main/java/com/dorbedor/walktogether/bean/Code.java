/*
 * Plain holder whose three string fields start empty, so readers get "" rather than null until a
 * setter runs.
 */
package com.dorbedor.walktogether.bean;

/**
 * 验证码接口返回的手机号和验证码
 */
public class Code {

	private String phone = "";
	private String code = "";
	private String errroCode = "";
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getErrroCode() {
		return errroCode;
	}
	public void setErrroCode(String errroCode) {
		this.errroCode = errroCode;
	}

}
