/*
 * Supplies the goods rows of a shop detail list, each showing a Goods item's picture, name,
 * current price and original price. A row is inflated from item_shopdetail_goods only when the
 * list view has no recycled row to pass in. The four child views are cached in a ViewHolder kept
 * in the row's tag. getItem returns null for every position.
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
import com.dorbedor.walktogether.bean.Goods;

import java.util.List;

/**
 * 商家详情物品列表适配器
 */
public class GoodsAdapter extends BaseAdapter{

	private Context context;
	private List<Goods> list; //商品列表数据
	public GoodsAdapter(Context context, List<Goods> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; its live size is read on each call.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			// The parent is passed so the row's layout parameters are resolved against it, but
			// attachToRoot is false because the list view adds the row itself.
			convertView = inflater.inflate(R.layout.item_shopdetail_goods, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.imv_goods_item = (ImageView) convertView.findViewById(R.id.imv_goods_item); //物品图片
            viewHolder.tv_goods_item = (TextView) convertView.findViewById(R.id.tv_goods_item); //物品名称
            viewHolder.tv_goods_nowprice = (TextView) convertView.findViewById(R.id.tv_goods_nowprice); //物品价格
            viewHolder.tv_goods_oldprice = (TextView) convertView.findViewById(R.id.tv_goods_oldprice); //物品原价
            
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		// getPicture is treated as a drawable resource id, not a bitmap.
		viewHolder.imv_goods_item.setImageResource(list.get(position).getPicture());
		viewHolder.tv_goods_item.setText(list.get(position).getName());
		// Concatenating with an empty string hands setText a String whatever the price's type, so
		// a numeric price such as 12.5 shows as the text 12.5 and is never taken as a resource id.
		viewHolder.tv_goods_nowprice.setText(list.get(position).getNowprice()+"");
		viewHolder.tv_goods_oldprice.setText(list.get(position).getOldprice()+"");

		return convertView;
	}

	static class ViewHolder {  
		private ImageView imv_goods_item;
		private TextView tv_goods_item;
		private TextView tv_goods_nowprice;
		private TextView tv_goods_oldprice;
        int vhType;
    } 
}
