/*
 * Feeds category cells to a list or grid, each showing a MainCategory's bitmap and name. The
 * caller's list is held by reference, so changes to it show once notifyDataSetChanged is called.
 * getView inflates category_item only when the list view offers no recycled view. Otherwise it
 * reuses the ViewHolder stored in that view's tag.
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
import com.dorbedor.walktogether.bean.MainCategory;

import java.util.List;

/**
 * 分类栏目适配器
 */
public class CategoryAdapter extends BaseAdapter{

	private Context context;
	private List<MainCategory> list; //图片列表数据
	public CategoryAdapter(Context context, List<MainCategory> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list must not be null, since the constructor stores it unchecked; an empty list
		// yields zero cells and getView is never called.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {  
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.category_item, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.imv_category_item_picture = (ImageView) convertView.findViewById(R.id.imv_category_item_picture); //图片
            viewHolder.tv_category_item_name = (TextView) convertView.findViewById(R.id.tv_category_item_name); //名称
            
            // Keeping the holder in the tag lets a recycled cell skip both findViewById lookups;
            // the cast below assumes every recycled view was inflated here.
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		// Both views are rewritten on each call, so a reused cell shows only the current item.
		viewHolder.imv_category_item_picture.setImageBitmap(list.get(position).getBitmap());
		viewHolder.tv_category_item_name.setText(list.get(position).getName());

		return convertView;
	}

	static class ViewHolder {  
		private ImageView imv_category_item_picture;
		private TextView tv_category_item_name;
        int vhType;
    } 
}
