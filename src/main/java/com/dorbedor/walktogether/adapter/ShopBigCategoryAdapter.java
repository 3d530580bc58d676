/*
 * Feeds the shop detail page's category column; each row shows a BigCategory's name on a
 * background chosen by its mytype value. Rows are recycled through a ViewHolder held in the view
 * tag. Both branches set the background, so a reused row always takes the colour of its new item.
 * A null list counts as zero rows.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.BigCategory;

import java.util.List;

/**
 * 商家详情页栏目适配器
 */
public class ShopBigCategoryAdapter extends BaseAdapter{

	private Context context;
	private List<BigCategory> list; //栏目列表数据
	public ShopBigCategoryAdapter(Context context, List<BigCategory> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// With zero rows the list view never calls getView, so a null list is never indexed.
		return list == null ? 0 : list.size();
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
			// attachToRoot is false because the list view attaches each row; the parent only
			// resolves layout parameters.
			convertView = inflater.inflate(R.layout.item_big_category, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.rl_shop_categorty_item = (RelativeLayout)convertView.findViewById(R.id.rl_shop_categorty_item); 	//栏目背景
            viewHolder.tv_shop_categorty_item = (TextView)convertView.findViewById(R.id.tv_shop_categorty_item);		//栏目名称
            
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		viewHolder.tv_shop_categorty_item.setText(list.get(position).getName());		
		// mytype 1 gets the white colour resource; every other value, such as 0 or 2, gets
		// stick_color_bg.
		if(list.get(position).getMytype() == 1){
			viewHolder.rl_shop_categorty_item.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			viewHolder.rl_shop_categorty_item.setBackgroundColor(context.getResources().getColor(R.color.stick_color_bg));
		}

		return convertView;
	}

	static class ViewHolder { 
		private RelativeLayout rl_shop_categorty_item;
		private TextView tv_shop_categorty_item;
        int vhType;
    } 
}
