/*
 * Feeds a list of ShopStore items to an Android list widget, one row per item, built from the
 * item_shop_store layout. getView inflates a row only when the widget passes no reusable view,
 * keeps that row's child views in a ViewHolder stored as the view tag, and then fills the title,
 * intro, store name, alibaba text and logo from the item at that position. The list is read on
 * every call rather than copied.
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
import com.dorbedor.walktogether.bean.ShopStore;

import java.util.List;

public class ShopStoreAdapter extends BaseAdapter{

	private Context context;
	private List<ShopStore> list;
	public ShopStoreAdapter(Context context,List<ShopStore> list){
		this.context = context;
		this.list = list;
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
	
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup p) {
		ViewHolder vh=null;
		// A null view means there is no recycled row; inflating with the parent but attachToRoot
		// false applies the layout params while leaving attachment to the list widget.
		if(view==null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_shop_store, p, false);
			vh=new ViewHolder();
			vh.imv_shop_store_logo_item=(ImageView) view.findViewById(R.id.imv_shop_store_logo_item);
			vh.tv_shop_store_title_item=(TextView) view.findViewById(R.id.tv_shop_store_title_item);
			vh.tv_shop_store_intro_item=(TextView) view.findViewById(R.id.tv_shop_store_intro_item);
			vh.tv_shop_store_name_item=(TextView) view.findViewById(R.id.tv_shop_store_name_item);
			vh.tv_shop_store_alibaba_item=(TextView) view.findViewById(R.id.tv_shop_store_alibaba_item);
			view.setTag(vh);
		}
		else
		{
			
			vh=(ViewHolder) view.getTag();
		}
		vh.tv_shop_store_title_item.setText(list.get(position).getTitle());
		vh.tv_shop_store_intro_item.setText(list.get(position).getIntro());
		vh.tv_shop_store_name_item.setText(list.get(position).getStore_name());
		vh.tv_shop_store_alibaba_item.setText(list.get(position).getAlibaba());
		// Both branches set the image because a recycled row still shows the previous item's
		// picture; an empty image string uses the qian drawable instead of the stored bitmap.
		if(!list.get(position).getImage().equals("")){
			vh.imv_shop_store_logo_item.setImageBitmap(list.get(position).getBitmap());
		}
		else{
			vh.imv_shop_store_logo_item.setImageResource(R.drawable.qian);
		}
		return view;
	}

	
	/**
	 * Holds the row's child views so that rebinding a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder{
		
		private ImageView imv_shop_store_logo_item;
		private TextView tv_shop_store_title_item,tv_shop_store_intro_item,tv_shop_store_alibaba_item,tv_shop_store_name_item;
	}
	
}
