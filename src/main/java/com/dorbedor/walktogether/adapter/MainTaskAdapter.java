/*
 * Binds MainTask entries to home page task rows: a picture, a title, a store name, an account id,
 * two money fields and the buyer's demand. getView reuses the row and its ViewHolder when the list
 * view passes one back, and inflates item_main_task otherwise. The picture is the item's decoded
 * bitmap when its image string is non-empty and a bundled drawable when it is empty. getBitmap is
 * read only in the first case.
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
import com.dorbedor.walktogether.bean.MainTask;

import java.util.List;

/**
 * 首页任务适配器
 */
public class MainTaskAdapter extends BaseAdapter{

	private Context context;
	private List<MainTask> list; //图片列表数据
	public MainTaskAdapter(Context context, List<MainTask> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; getCount reads its current size on each layout pass.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {  
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the list view adds the returned row itself; the parent
			// is only used to resolve layout parameters.
			convertView = inflater.inflate(R.layout.item_main_task, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.imv_item_matin_task_picture = (ImageView) convertView.findViewById(R.id.imv_item_matin_task_picture); 	//任务商品图片
            viewHolder.tv_item_matin_task_title = (TextView) convertView.findViewById(R.id.tv_item_matin_task_title); 			//任务名称
            viewHolder.tv_item_matin_task_store_name = (TextView) convertView.findViewById(R.id.tv_item_matin_task_store_name); //商家名称
            viewHolder.tv_item_matin_task_alibaba = (TextView) convertView.findViewById(R.id.tv_item_matin_task_alibaba); 		//旺旺号
            viewHolder.tv_item_matin_task_price = (TextView) convertView.findViewById(R.id.tv_item_matin_task_price); 			//佣金
            viewHolder.tv_item_matin_task_brokerage = (TextView) convertView.findViewById(R.id.tv_item_matin_task_brokerage); 	//价格
            viewHolder.tv_item_matin_task_demand = (TextView) convertView.findViewById(R.id.tv_item_matin_task_demand); 		//买家需求
            
            convertView.setTag(viewHolder);  
        } else {  
            // The cast assumes every recycled view came from this adapter and so carries a
            // ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		// getImage() must not be null, or equals throws. An empty string shows the layout's
		// default picture, so a recycled row does not keep the image it last showed.
		if (!list.get(position).getImage().equals("")) {
			viewHolder.imv_item_matin_task_picture.setImageBitmap(list.get(position).getBitmap());
		} else {
			viewHolder.imv_item_matin_task_picture.setImageResource(R.drawable.qian);
		}
		viewHolder.tv_item_matin_task_title.setText(list.get(position).getTask_title());		
		viewHolder.tv_item_matin_task_store_name.setText(list.get(position).getStore_name());		
		// The label prefix and a space are joined to the raw value by concatenation, so a null
		// value would print as the word null.
		viewHolder.tv_item_matin_task_alibaba.setText("旺旺号："+" "+list.get(position).getAlibaba());		
		viewHolder.tv_item_matin_task_price.setText(list.get(position).getBrokerage());		
		viewHolder.tv_item_matin_task_brokerage.setText(list.get(position).getPrice());		
		// Every text view is rewritten on each call, so a recycled row carries nothing over from
		// its previous item.
		viewHolder.tv_item_matin_task_demand.setText(list.get(position).getDemand());		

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
        int vhType;
    } 
}
