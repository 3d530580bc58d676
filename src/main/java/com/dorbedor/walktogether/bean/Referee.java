/*
 * Holds two inviter strings, myInviter and otherInviter. Each starts as an empty string and is
 * read or replaced only through plain getters and setters.
 */
package com.dorbedor.walktogether.bean;

public class Referee {

	private String myInviter="";
	private String otherInviter="";
	public String getMyInviter() {
		return myInviter;
	}
	public void setMyInviter(String myInviter) {
		this.myInviter = myInviter;
	}
	public String getOtherInviter() {
		return otherInviter;
	}
	public void setOtherInviter(String otherInviter) {
		this.otherInviter = otherInviter;
	}
	
	
}
