/*
 * Supplies MainNewsAdapter with five sample news items built by the static buildList, so they
 * exist before the superclass constructor runs and the list needs no server data.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;

import com.dorbedor.walktogether.bean.MainNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面2.1的资讯列表适配器（原型页面，没有接口数据，用首页资讯的样式显示几条示例资讯）
 */
public class Fragment2NewsLvAdapter extends MainNewsAdapter {

	public Fragment2NewsLvAdapter(Context context) {
		super(context, buildList());
	}

	/**
	 * 构造示例数据
	 */
	private static List<MainNews> buildList() {
		List<MainNews> list = new ArrayList<MainNews>();
		for (int i = 0; i < 5; i++) {
			// Only title and time are set; other fields keep their defaults.
			MainNews news = new MainNews();
			news.setTitle("一起走平台活动资讯 " + (i + 1));
			news.setTime("2016-01-0" + (i + 1));
			list.add(news);
		}
		return list;
	}
}
