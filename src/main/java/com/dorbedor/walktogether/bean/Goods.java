/*
 * Describes one goods item in a shop's details: a drawable resource id for its picture, a name,
 * and current and former prices.
 */
package com.dorbedor.walktogether.bean;

/**
 * 店铺详情里的商品；picture为图片资源id
 */
public class Goods {

	private int picture;
	private String name;
	/**
	 * The current price is a float while the former price is a whole number.
	 */
	private float nowprice;
	private int oldprice;
	public int getPicture() {
		return picture;
	}
	public void setPicture(int picture) {
		this.picture = picture;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getNowprice() {
		return nowprice;
	}
	public void setNowprice(float nowprice) {
		this.nowprice = nowprice;
	}
	public int getOldprice() {
		return oldprice;
	}
	public void setOldprice(int oldprice) {
		this.oldprice = oldprice;
	}

}
