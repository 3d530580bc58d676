/*
 * Shows a task list: it inflates the same layout as Fragment2_1, binds only its news_lv ListView,
 * and fills it with a Fragment3TaskLvAdapter built on the application context.
 */
package com.dorbedor.walktogether.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.Fragment3TaskLvAdapter;

/**
 * 界面3.1fragment
 */
public class Fragment3_1 extends  Fragment{


	private View view;

	private Context context;

	private Fragment currentFragment;

	//控件

	private ListView news_lv;


	/**
	 * 获取主页二级Fragment实例
	 */
	public static Fragment3_1 getInstance() {
		return new Fragment3_1();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Depends on fragment2_framgent1 containing a ListView with id news_lv. If the layout
		// changes, the findViewById below breaks.
		view = inflater.inflate(R.layout.fragment2_framgent1, null);
		context = this.getActivity().getApplicationContext();
		news_lv=(ListView) view.findViewById(R.id.news_lv);
		news_lv.setAdapter(new Fragment3TaskLvAdapter(context));
		return view;
	}


	

}
