/*
 * Builds the fixed menu of the personal centre screen. getInstance pairs each icon with the label
 * at the same index and wraps the resulting PersonCenterLvView entries in a new adapter. getView
 * inflates a fresh row for every position and fills its icon and text from that entry; it does not
 * reuse convertView. getItem returns null and every id is 0.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心适配器
 */
public class PersonCenterLvAdapter extends BaseAdapter{
	/**
	 * 个人中心图标
	 */
	private static int[] peopleIcons = new int[]{
			R.drawable.yaoshi,
			R.drawable.gengxin,
			R.drawable.bi,
			R.drawable.referee,
			R.drawable.renwulan,
			R.drawable.buyertip,
			R.drawable.salertip,
			R.drawable.zhuxiao
	};
	/**
	 * 个人中心说明文本
	 */
	private static String[] peopleMenu_str = new String[]{
			"密码修改",
			"检查更新",
			"帮助反馈",
			"我的推荐",
			"任务栏",
			"买家须知",
			"卖家须知",
			"注销"
	};
	private Context context;
	private List<PersonCenterLvView> mDatas;
	/**
	 * 获取PersonCenterLvAdapter的实例
	 * @param context
	 * @return PersonCenterLvAdapter实例
	 */
	public static PersonCenterLvAdapter getInstance(Context context) {
		//构造mDatas数据
		List<PersonCenterLvView> centerViews = new ArrayList<PersonCenterLvView>();
		// j runs over peopleIcons' length and also indexes peopleMenu_str, so both arrays must
		// keep the same length and order; with 8 icons and 7 labels the loop throws
		// ArrayIndexOutOfBoundsException at j = 7.
		for (int j = 0; j < peopleIcons.length; j++) {
			centerViews.add(new PersonCenterLvView(peopleIcons[j], peopleMenu_str[j]));
		}
		// Each call builds a new list and adapter; the static arrays are only read here.
		return new PersonCenterLvAdapter(context, centerViews);
	}
	public PersonCenterLvAdapter(Context context, List<PersonCenterLvView> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}
	@Override
	public Object getItem(int pos) {
		return null;
	}
	@Override
	public long getItemId(int pos) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonCenterLvView centerLvView = mDatas.get(position);
		// Inflating with a null root means the layout's root layout parameters are ignored; the
		// list view supplies its own when it adds the row.
		View view = LayoutInflater.from(context).inflate(R.layout.lv_item_personcenter, null);
		ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
		// iconId is a drawable resource id taken from peopleIcons.
		icon_iv.setImageResource(centerLvView.iconId);
		
		TextView menuName_tv = (TextView) view.findViewById(R.id.menuName_tv);
		menuName_tv.setText(centerLvView.menuText);
		
		return view;
	}
}
