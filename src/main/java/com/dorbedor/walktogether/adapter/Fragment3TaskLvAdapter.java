package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.MainTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面3.1的任务列表适配器（原型页面，没有接口数据，显示几条示例任务）
 */
public class Fragment3TaskLvAdapter extends BaseAdapter {

	private Context context;
	private List<MainTask> list; //示例任务

	public Fragment3TaskLvAdapter(Context context) {
		this.context = context;
		buildList();
	}

	/**
	 * 构造示例数据
	 */
	private void buildList() {
		list = new ArrayList<MainTask>();
		MainTask task = null;
		for (int i = 0; i < 5; i++) {
			task = new MainTask();
			task.setTask_title("示例任务 " + (i + 1));
			task.setStore_name("示例店铺");
			task.setAlibaba("walktogether");
			task.setPrice("49.0");
			task.setBrokerage("5.0");
			task.setDemand("收藏店铺，浏览三分钟后下单");
			list.add(task);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_main_task, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imv_item_matin_task_picture = (ImageView) convertView.findViewById(R.id.imv_item_matin_task_picture);
			viewHolder.tv_item_matin_task_title = (TextView) convertView.findViewById(R.id.tv_item_matin_task_title);
			viewHolder.tv_item_matin_task_store_name = (TextView) convertView.findViewById(R.id.tv_item_matin_task_store_name);
			viewHolder.tv_item_matin_task_alibaba = (TextView) convertView.findViewById(R.id.tv_item_matin_task_alibaba);
			viewHolder.tv_item_matin_task_price = (TextView) convertView.findViewById(R.id.tv_item_matin_task_price);
			viewHolder.tv_item_matin_task_brokerage = (TextView) convertView.findViewById(R.id.tv_item_matin_task_brokerage);
			viewHolder.tv_item_matin_task_demand = (TextView) convertView.findViewById(R.id.tv_item_matin_task_demand);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MainTask task = list.get(position);
		// 示例任务没有图片，显示默认图
		viewHolder.imv_item_matin_task_picture.setImageResource(R.drawable.qian);
		viewHolder.tv_item_matin_task_title.setText(task.getTask_title());
		viewHolder.tv_item_matin_task_store_name.setText(task.getStore_name());
		viewHolder.tv_item_matin_task_alibaba.setText("旺旺号：" + " " + task.getAlibaba());
		// Same placement as MainTaskAdapter and TaskAdapter: the "price" view shows the brokerage
		// and the "brokerage" view shows the price.
		viewHolder.tv_item_matin_task_price.setText(task.getBrokerage());
		viewHolder.tv_item_matin_task_brokerage.setText(task.getPrice());
		viewHolder.tv_item_matin_task_demand.setText(task.getDemand());

		return convertView;
	}

	static class ViewHolder {
		private ImageView imv_item_matin_task_picture;
		private TextView tv_item_matin_task_title;
		private TextView tv_item_matin_task_store_name;
		private TextView tv_item_matin_task_alibaba;
		private TextView tv_item_matin_task_price;
		private TextView tv_item_matin_task_brokerage;
		private TextView tv_item_matin_task_demand;
	}
}
