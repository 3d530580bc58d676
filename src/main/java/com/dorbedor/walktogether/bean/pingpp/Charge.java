/*
 * Carries a Ping++ charge as its reply describes it. Scalar fields hold the order, amounts,
 * channel and state flags, and nested Refunds, Credential, Extra and Metadata objects hold the
 * sub-objects of the same reply. Every method is a setter that stores its argument as is, so the
 * class does no validation or conversion.
 */
package com.dorbedor.walktogether.bean.pingpp;

/**
 * Ping++ 支付凭据
 */
public class Charge {

	private String id;
	private String object;
	private int created;
	private boolean livemode;
	private boolean paid;
	private boolean refunded;
	private String app;
	private String channel;
	private String order_no;
	private String client_ip;
	/**
	 * amount, amount_settle and amount_refunded are separate ints; nothing here derives one from
	 * another, so each has to be set from the reply on its own.
	 */
	private int amount;
	private int amount_settle;
	private String currency;
	private String subject;
	private String body;
	private int time_expire;
	private String transaction_no;
	private int amount_refunded;
	/**
	 * failure_code and failure_msg stay null unless their setters are called.
	 */
	private String failure_code;
	private String failure_msg;
	private String description;
	/**
	 * Refunds keeps only the list's object, url and has_more header; the refund entries themselves
	 * have no field there.
	 */
	private Refunds refunds;
	/**
	 * Holds the payment elements, whose WeChat part is the Wx object inside Credential.
	 */
	private Credential credential;
	private Extra extra;
	private Metadata metadata;
	public void setId(String id) {
		this.id = id;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public void setCreated(int created) {
		this.created = created;
	}
	public void setLivemode(boolean livemode) {
		this.livemode = livemode;
	}
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
	public void setRefunded(boolean refunded) {
		this.refunded = refunded;
	}
	public void setApp(String app) {
		this.app = app;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setAmount_settle(int amount_settle) {
		this.amount_settle = amount_settle;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setTime_expire(int time_expire) {
		this.time_expire = time_expire;
	}
	public void setTransaction_no(String transaction_no) {
		this.transaction_no = transaction_no;
	}
	public void setAmount_refunded(int amount_refunded) {
		this.amount_refunded = amount_refunded;
	}
	public void setFailure_code(String failure_code) {
		this.failure_code = failure_code;
	}
	public void setFailure_msg(String failure_msg) {
		this.failure_msg = failure_msg;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setRefunds(Refunds refunds) {
		this.refunds = refunds;
	}
	public void setCredential(Credential credential) {
		this.credential = credential;
	}
	public void setExtra(Extra extra) {
		this.extra = extra;
	}
	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

}
