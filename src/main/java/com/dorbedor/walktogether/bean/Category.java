/*
 * Pairs one BigCategory with an array of SmallCategory entries. Both start as null, and the array
 * is stored and returned by reference.
 */
package com.dorbedor.walktogether.bean;

public class Category {

	private BigCategory bigCategory = null;
	private SmallCategory[] smallCategory = null;
	public BigCategory getBigCategory() {
		return bigCategory;
	}
	public void setBigCategory(BigCategory bigCategory) {
		this.bigCategory = bigCategory;
	}
	public SmallCategory[] getSmallCategory() {
		return smallCategory;
	}
	public void setSmallCategory(SmallCategory[] smallCategory) {
		this.smallCategory = smallCategory;
	}
	
	
}
