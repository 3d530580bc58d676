/*
 * Holds one personal centre menu entry: a drawable resource id and its label.
 */
package com.dorbedor.walktogether.adapter;

/**
 * 个人中心视图
 */
class PersonCenterLvView {
	public int iconId;
	public String menuText; 
	
	public PersonCenterLvView(int iconId, String menuText) {
		this.iconId = iconId;
		this.menuText = menuText;
	}
}
