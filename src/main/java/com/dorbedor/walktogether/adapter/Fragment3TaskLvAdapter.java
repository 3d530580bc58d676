/*
 * Supplies MainTaskAdapter with five sample tasks that differ only in their title number, built by
 * the static buildList so they can be passed to the superclass constructor.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;

import com.dorbedor.walktogether.bean.MainTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面3.1的任务列表适配器（原型页面，没有接口数据，用首页任务的样式显示几条示例任务）
 */
public class Fragment3TaskLvAdapter extends MainTaskAdapter {

	public Fragment3TaskLvAdapter(Context context) {
		super(context, buildList());
	}

	/**
	 * 构造示例数据
	 */
	private static List<MainTask> buildList() {
		List<MainTask> list = new ArrayList<MainTask>();
		for (int i = 0; i < 5; i++) {
			MainTask task = new MainTask();
			task.setTask_title("示例任务 " + (i + 1));
			task.setStore_name("示例店铺");
			task.setAlibaba("walktogether");
			// Price and brokerage are strings in MainTask, so they are given as text.
			task.setPrice("49.0");
			task.setBrokerage("5.0");
			task.setDemand("收藏店铺，浏览三分钟后下单");
			list.add(task);
		}
		return list;
	}
}
