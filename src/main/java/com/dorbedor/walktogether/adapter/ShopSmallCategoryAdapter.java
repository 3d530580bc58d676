/*
 * Supplies the small-category grid of a shop detail page; each cell shows a SmallCategory's name
 * and an icon. The icon is the item's bitmap when its icon string is non-empty and a bundled
 * product drawable otherwise. Cells are recycled through a ViewHolder in the view tag. A null list
 * counts as zero cells.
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
import com.dorbedor.walktogether.bean.SmallCategory;

import java.util.List;

/**
 * 商家详情页小分类适配器
 */
public class ShopSmallCategoryAdapter extends BaseAdapter{

	private Context context;
	private List<SmallCategory> list; //图片列表数据
	public ShopSmallCategoryAdapter(Context context, List<SmallCategory> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// Zero cells means getView is never called, so a null list is never indexed.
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
			convertView = inflater.inflate(R.layout.item_small_category, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.imv_shop_small_item = (ImageView) convertView.findViewById(R.id.imv_shop_small_item); //商品图标
            viewHolder.tv_shop_small_item = (TextView) convertView.findViewById(R.id.tv_shop_small_item); 	//商品名称
            
            convertView.setTag(viewHolder);  
        } else {  
            // The cast assumes each recycled cell was inflated here and carries a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		viewHolder.tv_shop_small_item.setText(list.get(position).getName());
		// getIcon must not be null or equals throws; getBitmap is read only when the string is
		// non-empty.
		if (!list.get(position).getIcon().equals("")) {
			viewHolder.imv_shop_small_item.setImageBitmap(list.get(position).getBitmap());
		}else{
			// The fallback is set explicitly so a recycled cell does not keep the previous item's
			// bitmap.
			viewHolder.imv_shop_small_item.setImageResource(R.drawable.product);
		}

		return convertView;
	}

	static class ViewHolder {  
		private ImageView imv_shop_small_item;
		private TextView tv_shop_small_item;
        int vhType;
    } 
}
