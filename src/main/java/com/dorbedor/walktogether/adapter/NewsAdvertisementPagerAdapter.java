/*
 * Reuses MainAdvertisementPagerAdapter unchanged for the news page's ad carousel.
 */
package com.dorbedor.walktogether.adapter;

import android.view.View;

import java.util.List;

/**
 * 资讯页广告轮播适配器，与首页广告轮播相同
 */
public class NewsAdvertisementPagerAdapter extends MainAdvertisementPagerAdapter {

	public NewsAdvertisementPagerAdapter(List<View> list) {
		super(list);
	}
}
