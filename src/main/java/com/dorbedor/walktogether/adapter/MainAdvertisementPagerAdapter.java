/*
 * Pages through a caller-supplied list of views, adding the view for a position to the ViewPager
 * when the page is needed and removing it when the page is dropped.
 */
package com.dorbedor.walktogether.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告轮播适配器：每页显示列表中对应位置的View
 */
public class MainAdvertisementPagerAdapter extends PagerAdapter {

	private List<View> list; //广告页

	public MainAdvertisementPagerAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// A page view can only have one parent; detach it if it is still attached somewhere.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list, so it can be added again when the page comes back.
		container.removeView((View) object);
	}
}
