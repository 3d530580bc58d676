/*
 * Holds a charge's payment elements: an object type string and the Wx block for WeChat payment.
 */
package com.dorbedor.walktogether.bean.pingpp;

/**
 * Ping++ 支付要素
 */
public class Credential {

	private String object;
	private Wx wx;
	public void setObject(String object) {
		this.object = object;
	}
	public void setWx(Wx wx) {
		this.wx = wx;
	}

}
