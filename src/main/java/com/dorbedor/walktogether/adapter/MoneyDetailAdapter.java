/*
 * Turns MoneyDetail records into income-and-expense rows showing type, amount and time. getView
 * inflates item_money_detail only for a fresh row. Otherwise it takes the cached ViewHolder from
 * the row's tag and rebinds it. The caller's list is kept by reference, so changes appear after
 * notifyDataSetChanged.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.MoneyDetail;

import java.util.List;

/**
 * 收支明细列表
 */
public class MoneyDetailAdapter extends BaseAdapter{

	private Context context;
	private List<MoneyDetail> list;
	public MoneyDetailAdapter(Context context, List<MoneyDetail> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list must not be null; an empty list gives zero rows and getView is not called.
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
			// The parent supplies layout parameters while attachToRoot stays false, since the list
			// view attaches rows itself.
			convertView = inflater.inflate(R.layout.item_money_detail, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.ll_moneydetail_group_item = (LinearLayout)convertView.findViewById(R.id.ll_moneydetail_group_item); //标题
            viewHolder.tv_moneydetail_type_item = (TextView)convertView.findViewById(R.id.tv_moneydetail_type_item); 		//项目
            viewHolder.tv_moneydetail_money_item = (TextView)convertView.findViewById(R.id.tv_moneydetail_money_item);	//金额
            viewHolder.tv_moneydetail_time_item = (TextView)convertView.findViewById(R.id.tv_moneydetail_time_item);	//时间
            
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		// The three text views are set on every call, so a reused row shows only the current
		// record.
		viewHolder.tv_moneydetail_type_item.setText(list.get(position).getType());
		// The amount is prefixed with the currency sign by string concatenation, so 25.5 shows as
		// ￥25.5 and a null amount as ￥null.
		viewHolder.tv_moneydetail_money_item.setText("￥" + list.get(position).getMoney());
		viewHolder.tv_moneydetail_time_item.setText(list.get(position).getTime());
		
		return convertView;
	}

	static class ViewHolder {  
		private LinearLayout ll_moneydetail_group_item;
		private TextView tv_moneydetail_type_item;
		private TextView tv_moneydetail_money_item;
		private TextView tv_moneydetail_time_item;
        int vhType;
    } 
}
