/*
 * Keeps the header of a charge's refund list (its object type, url and has_more flag) without the
 * refund entries themselves.
 */
package com.dorbedor.walktogether.bean.pingpp;

/**
 * Ping++ 退款列表
 */
public class Refunds {

	private String object;
	private String url;
	private boolean has_more;
	public void setObject(String object) {
		this.object = object;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setHas_more(boolean has_more) {
		this.has_more = has_more;
	}

}
