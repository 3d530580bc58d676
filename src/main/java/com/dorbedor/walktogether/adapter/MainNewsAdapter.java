/*
 * Adapts MainNews items for the home page's activity news list; each row shows the item's time and
 * title exactly as stored, with no formatting. A new item_main_news view is inflated only when
 * convertView is null. Its two TextViews are cached in a ViewHolder attached as the view's tag.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.MainNews;

import java.util.List;

/**
 * 首页活动信息适配器
 */
public class MainNewsAdapter extends BaseAdapter{

	private Context context;
	private List<MainNews> list; //活动信息列表数据
	public MainNewsAdapter(Context context, List<MainNews> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The caller's list is read on every call, so additions show after notifyDataSetChanged; a
		// null list throws here.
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
			convertView = inflater.inflate(R.layout.item_main_news, parent, false);  
            viewHolder = new ViewHolder();  
            
            viewHolder.tv_main_news_time = (TextView) convertView.findViewById(R.id.tv_main_news_time); //时间
            viewHolder.tv_main_news_title = (TextView) convertView.findViewById(R.id.tv_main_news_title); //信息标题
            
            convertView.setTag(viewHolder);  
        } else {  
            // A recycled row brings its holder back through the tag, so the two lookups run once
            // per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();  
        }
		
		// Both fields are set on every call, so a reused row never keeps the previous item's text.
		viewHolder.tv_main_news_time.setText(list.get(position).getTime());
		viewHolder.tv_main_news_title.setText(list.get(position).getTitle());

		return convertView;
	}

	static class ViewHolder {  
		private TextView tv_main_news_time;
		private TextView tv_main_news_title;
        int vhType;
    } 
}
