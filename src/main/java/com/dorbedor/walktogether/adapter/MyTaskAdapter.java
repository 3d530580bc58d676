/*
 * Shows the user's tasks as rows with title, start time, receive time and a status button. The
 * button's text and background colour are chosen from the task's status code. Rows are recycled
 * through a ViewHolder kept in the view tag, so a reused row shows whatever this call writes over
 * it. Codes "0" to "3" each map to a label and a colour, and "0" and "2" share one colour.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.MyTask;

import java.util.List;

/**
 *	我的任务列表
 */
public class MyTaskAdapter extends BaseAdapter{

	private Context context;
	private List<MyTask> list;
	public MyTaskAdapter(Context context, List<MyTask> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list must not be null; its size is read on each call.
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
			convertView = inflater.inflate(R.layout.item_mytask, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.tv_mytask_title_item = (TextView)convertView.findViewById(R.id.tv_mytask_title_item); 				//任务名称
            viewHolder.tv_mytask_time_item = (TextView)convertView.findViewById(R.id.tv_mytask_time_item);					//开始时间
            viewHolder.tv_mytask_receive_time_item = (TextView)convertView.findViewById(R.id.tv_mytask_receive_time_item);	//领取时间
            viewHolder.bt_mytask_status = (Button)convertView.findViewById(R.id.bt_mytask_status);							//状态：待领取、待完成
           
            convertView.setTag(viewHolder);  
        } else {  
            // The cast relies on every recycled row having been tagged with a ViewHolder when it
            // was inflated.
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		viewHolder.tv_mytask_title_item.setText(list.get(position).getTitle());
		viewHolder.tv_mytask_time_item.setText(list.get(position).getTime());
		viewHolder.tv_mytask_receive_time_item.setText(list.get(position).getReceive_time());
		//待领取、待完成、任务完成、待打款、
		String status = list.get(position).getStatus();
		if (status.equals("1")) { //待完成
			viewHolder.bt_mytask_status.setText("待完成");
			// Color.parseColor turns the hex string into an ARGB int each time a row binds; a
			// malformed string would throw IllegalArgumentException.
			viewHolder.bt_mytask_status.setBackgroundColor(Color.parseColor("#9A9A9A"));
		} else if (status.equals("2")) { //待打款
			viewHolder.bt_mytask_status.setText("待打款");
			viewHolder.bt_mytask_status.setBackgroundColor(Color.parseColor("#FE7000"));
		} else if (status.equals("3")) { //任务完成
			viewHolder.bt_mytask_status.setText("任务完成");
			viewHolder.bt_mytask_status.setBackgroundColor(Color.parseColor("#3EA959"));
		} else if (status.equals("0")) { //待领取
			viewHolder.bt_mytask_status.setText("待领取");
			viewHolder.bt_mytask_status.setBackgroundColor(Color.parseColor("#FE7000"));
		}

		return convertView;
	}

	static class ViewHolder {  
		private TextView tv_mytask_title_item;
		private TextView tv_mytask_time_item;
		private TextView tv_mytask_receive_time_item;
		private Button bt_mytask_status;
        int vhType;
    } 
}
