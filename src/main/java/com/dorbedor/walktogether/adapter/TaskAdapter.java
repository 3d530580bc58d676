/*
 * Turns a list of Task items into rows of the item_main_task layout for an Android list widget.
 * getView inflates a row only when no recycled view is given, and stores the looked-up child views
 * in a ViewHolder attached as the view tag. On every call it writes the item's picture, title,
 * store name, alibaba text, two amounts and demand into those views. A null list counts as empty.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.Task;

import java.util.List;

public class TaskAdapter extends BaseAdapter{

	private Context context;
	private List<Task> list;

	public TaskAdapter(Context context, List<Task> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the widget does not call getView or getItem against
		// it.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup p) {
		ViewHolder vh = null;
		// Inflation and the findViewById lookups happen once per new row; a recycled row reuses
		// the holder from its tag.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_main_task, p, false);
			vh = new ViewHolder();
			vh.imv_item_matin_task_picture = (ImageView) view
					.findViewById(R.id.imv_item_matin_task_picture);
			vh.tv_item_matin_task_title = (TextView) view
					.findViewById(R.id.tv_item_matin_task_title);
			vh.tv_item_matin_task_store_name = (TextView) view
					.findViewById(R.id.tv_item_matin_task_store_name);
			vh.tv_item_matin_task_alibaba = (TextView) view
					.findViewById(R.id.tv_item_matin_task_alibaba);
			vh.tv_item_matin_task_price = (TextView) view
					.findViewById(R.id.tv_item_matin_task_price);
			vh.tv_item_matin_task_brokerage = (TextView) view
					.findViewById(R.id.tv_item_matin_task_brokerage);
			vh.tv_item_matin_task_demand = (TextView) view
					.findViewById(R.id.tv_item_matin_task_demand);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// The image is set in both branches so that a recycled row never keeps the last item's
		// bitmap; an empty image string selects the qian drawable.
		if (!list.get(position).getImage().equals("")) {
			vh.imv_item_matin_task_picture.setImageBitmap(list.get(position)
					.getBitmap());
		} else {
			vh.imv_item_matin_task_picture.setImageResource(R.drawable.qian);
		}
		vh.tv_item_matin_task_title.setText(list.get(position).getTask_title());
		vh.tv_item_matin_task_store_name.setText(list.get(position)
				.getStore_name());
		// The alibaba value is shown after a fixed label string.
		vh.tv_item_matin_task_alibaba.setText("旺旺号： "
				+ list.get(position).getAlibaba());
		// The float amounts become text by concatenating them with an empty string, so 12.5f
		// displays as "12.5".
		vh.tv_item_matin_task_price.setText(list.get(position).getBrokerage()
				+ "");
		vh.tv_item_matin_task_brokerage.setText(list.get(position).getPrice()
				+ "");
		vh.tv_item_matin_task_demand.setText(list.get(position).getDemand());
		return view;
	}

	/**
	 * Created once for each inflated row and read back from the view tag whenever that row is
	 * reused.
	 */
	static class ViewHolder {
		int vhType;
		private ImageView imv_item_matin_task_picture;
		private TextView tv_item_matin_task_title;
		private TextView tv_item_matin_task_store_name;
		private TextView tv_item_matin_task_alibaba;
		private TextView tv_item_matin_task_price;
		private TextView tv_item_matin_task_brokerage;
		private TextView tv_item_matin_task_demand;

	}
}
