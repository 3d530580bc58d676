/*
 * Renders the limited-offer rows, each with a goods picture, title and remaining time. The picture
 * comes from the goods' cached Bitmap, else from its address through ToolUtil.displayImg, else a
 * built-in drawable; the ViewHolder remembers the address it last requested so repeated refreshes
 * don't reload it. The remaining milliseconds are split into whole days and a clock string
 * produced by ManageTime.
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
import com.dorbedor.walktogether.bean.SeckillGoods;
import com.dorbedor.walktogether.util.picture.ToolUtil;
import com.dorbedor.walktogether.util.systemtime.ManageTime;

import java.util.List;
import java.util.TimeZone;

/**
 * 首页限时特惠适配器：图片、标题和剩余时间。
 * 剩余时间从count_down（毫秒）算出，首页每秒减少count_down后调用notifyDataSetChanged刷新。
 */
public class MainSeckillAdapter extends BaseAdapter {

	private Context context;
	private List<SeckillGoods> list; //特惠商品
	/**
	 * One formatter shared by all rows of this adapter.
	 */
	private ManageTime manageTime = new ManageTime();
	/**
	 * 86,400,000 ms, well inside int range.
	 */
	private static final int DAY = 24 * 60 * 60 * 1000;

	public MainSeckillAdapter(Context context, List<SeckillGoods> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = inflater.inflate(R.layout.item_main_seckill, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imv_seckill_item = (ImageView) convertView.findViewById(R.id.imv_seckill_item); //图片
			viewHolder.tv_seckill_item_title = (TextView) convertView.findViewById(R.id.tv_seckill_item_title); //标题
			viewHolder.tv_seckill_item_time = (TextView) convertView.findViewById(R.id.tv_seckill_item_time); //剩余时间
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SeckillGoods goods = list.get(position);
		// 首页已经下载好的图片直接显示；没有的再按地址加载（同一地址只加载一次，不随每秒刷新重复加载）
		if (goods.getBitmap() != null) {
			viewHolder.imv_seckill_item.setImageBitmap(goods.getBitmap());
			// Forget the last address so that, if this row is later recycled for a goods item with
			// an address, the load is not wrongly skipped.
			viewHolder.image = null;
		} else if (goods.getImage() != null && !goods.getImage().equals("")) {
			// Load only when the address differs from the one this row last requested.
			if (!goods.getImage().equals(viewHolder.image)) {
				viewHolder.image = goods.getImage();
				ToolUtil.displayImg(goods.getImage(), viewHolder.imv_seckill_item);
			}
		} else {
			viewHolder.imv_seckill_item.setImageResource(R.drawable.qian);
			viewHolder.image = null;
		}
		viewHolder.tv_seckill_item_title.setText(goods.getTitle());
		viewHolder.tv_seckill_item_time.setText(formatTimeLeft(goods.getCount_down()));

		return convertView;
	}

	/**
	 * 把剩余毫秒数变成"HH:mm:ss"（超过一天时前面加"N天 "）；小于0按0显示。
	 * getFormatedDateTime按本地时区格式化时刻，所以先减去时区偏移，得到的才是时长本身。
	 */
	private String formatTimeLeft(int countDown) {
		if (countDown < 0) {
			countDown = 0;
		}
		int days = countDown / DAY;
		int rest = countDown % DAY;
		// Example in a UTC+8 zone: countDown 90,061,000 gives days 1 and rest 3,661,000;
		// subtracting 28,800,000 yields the instant that formats locally as 01:01:01, so the text
		// is "1天 01:01:01".
		int local = rest - TimeZone.getDefault().getOffset(rest);
		String time = manageTime.getFormatedDateTime(local);
		return days > 0 ? days + "天 " + time : time;
	}

	static class ViewHolder {
		private ImageView imv_seckill_item;
		private TextView tv_seckill_item_title;
		private TextView tv_seckill_item_time;
		/** 正在显示的图片地址 */
		private String image;
	}
}
