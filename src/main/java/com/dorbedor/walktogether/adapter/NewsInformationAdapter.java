/*
 * Lists news items, each row showing the first of the item's images with its title and intro.
 * getImage and getBitmap return arrays read at the same index, and only index 0 is shown. Its
 * bitmap is used only when its image string is non-empty; otherwise a bundled drawable fills the
 * slot. Row views and their three child views are recycled through a ViewHolder in the view tag.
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
import com.dorbedor.walktogether.bean.News_information;

import java.util.List;

/**
 * 消息咨询适配器
 */
public class NewsInformationAdapter extends BaseAdapter{

	private Context context;
	private List<News_information> list; //消息咨询列表数据
	public NewsInformationAdapter(Context context, List<News_information> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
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
			// attachToRoot is false because the list view attaches the returned row; the parent
			// only supplies layout parameters.
			convertView = inflater.inflate(R.layout.item_news_news, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.imv_news_news_item = (ImageView) convertView.findViewById(R.id.imv_news_news_item); 		//图片
            viewHolder.tv_news_news_item_title = (TextView) convertView.findViewById(R.id.tv_news_news_item_title); //标题
            viewHolder.tv_news_news_item_intro = (TextView) convertView.findViewById(R.id.tv_news_news_item_intro); //简介
            
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		// getImage must return a non-null array with at least one non-null element, or this
		// throws; getBitmap is not called at all when that first string is empty.
		if (!list.get(position).getImage()[0].equals("")) {
			viewHolder.imv_news_news_item.setImageBitmap(list.get(position).getBitmap()[0]);
		} else {
			// Setting the fallback explicitly replaces any picture a recycled row still holds.
			viewHolder.imv_news_news_item.setImageResource(R.drawable.qian);
		}
		viewHolder.tv_news_news_item_title.setText(list.get(position).getTitle());
		viewHolder.tv_news_news_item_intro.setText(list.get(position).getIntro());

		return convertView;
	}

	static class ViewHolder {  
		private ImageView imv_news_news_item;
		private TextView tv_news_news_item_title;
		private TextView tv_news_news_item_intro;
        int vhType;
    } 
}
