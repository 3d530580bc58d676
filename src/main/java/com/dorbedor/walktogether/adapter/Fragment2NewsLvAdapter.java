package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.MainNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面2.1的资讯列表适配器（原型页面，没有接口数据，显示几条示例资讯）
 */
public class Fragment2NewsLvAdapter extends BaseAdapter {

	private Context context;
	private List<MainNews> list; //示例资讯

	public Fragment2NewsLvAdapter(Context context) {
		this.context = context;
		buildList();
	}

	/**
	 * 构造示例数据
	 */
	private void buildList() {
		list = new ArrayList<MainNews>();
		MainNews news = null;
		for (int i = 0; i < 5; i++) {
			news = new MainNews();
			news.setTitle("一起走平台活动资讯 " + (i + 1));
			news.setTime("2016-01-0" + (i + 1));
			list.add(news);
		}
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
		return position;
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
			viewHolder.tv_main_news_title = (TextView) convertView.findViewById(R.id.tv_main_news_title); //标题
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_main_news_time.setText(list.get(position).getTime());
		viewHolder.tv_main_news_title.setText(list.get(position).getTitle());

		return convertView;
	}

	static class ViewHolder {
		private TextView tv_main_news_time;
		private TextView tv_main_news_title;
	}
}
