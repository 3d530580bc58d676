/*
 * Holds the WeChat payment elements of a charge's credential as seven Strings, with one setter per
 * field that stores the value unchanged. timeStamp is a String too, so it keeps whatever text the
 * reply carried and is never parsed as a number.
 */
package com.dorbedor.walktogether.bean.pingpp;

/**
 * Ping++ 微信支付要素
 */
public class Wx {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

}
