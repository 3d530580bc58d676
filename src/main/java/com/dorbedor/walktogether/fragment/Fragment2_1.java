/*
 * Shows an auto-rotating image carousel above a news list. onCreateView inflates the layout and
 * binds the pager and list in init before initview fills them: the carousel gets three placeholder
 * image pages and the list gets a Fragment2NewsLvAdapter. A message posted to the handler field
 * advances the carousel one page every 4000 ms and reposts itself, so the loop runs until
 * onDestroyView removes the pending message.
 */
package com.dorbedor.walktogether.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.Fragment2NewsLvAdapter;
import com.dorbedor.walktogether.adapter.MainAdvertisementPagerAdapter;
import com.dorbedor.walktogether.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面2.1fragment
 */
public class Fragment2_1 extends  Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{


	private View view;

	private Context context;

	private Fragment currentFragment;

	//控件
	private ChildViewPager vp_notice_advertisement;//广告

	private ListView news_lv;
	// 资讯广告
	private List<View> listAdvertisement;
	//广告图片切换时间	
	private static final int ADVERTISEMENT_CHANGE_TIME = 4000;
	//图片轮播消息
	private static final int MSG_ADVERTISEMENT = 1;


	/**
	 * 获取主页二级Fragment实例
	 */
	public static Fragment2_1 getInstance() {
		return new Fragment2_1();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment2_framgent1, null);
		context = this.getActivity().getApplicationContext();
		// init has to run first, because initview reads vp_notice_advertisement and news_lv, which
		// init assigns.
		init();
		initview();
		return view;
	}


	private void initview() {
		setViewPagerAdvertisement();
		news_lv.setAdapter(new Fragment2NewsLvAdapter(context));
	}

	private void setViewPagerAdvertisement() {

		listAdvertisement =new ArrayList<View>();
		// Three pages, each a launcher-icon ImageView sized to wrap its content. The handler reads
		// listAdvertisement.size() for its wrap point, so changing this count needs no other edit.
		for (int i = 0; i < 3; i ++)
		{
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.ic_launcher);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(rp);
			listAdvertisement.add(iv);
		}
		vp_notice_advertisement.setAdapter(new MainAdvertisementPagerAdapter(listAdvertisement));
		vp_notice_advertisement.setCurrentItem(0);
		// Posts the first tick of the rotation loop, which fires 4000 ms after the pager is set
		// up. Each new view posts its own first tick.
		handler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, ADVERTISEMENT_CHANGE_TIME);

	}
	/** 处理轮播图广告定时任务  */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case MSG_ADVERTISEMENT:
				// Reads the live position, so after a manual swipe the rotation continues from the
				// page the user left showing.
				int index = vp_notice_advertisement.getCurrentItem ();
				// Wraps from last to first: with three pages, index 2 equals size-1 and becomes
				// -1, so the next call shows page 0. From page 0 it shows page 1.
				if (index == listAdvertisement.size() - 1)
				{
					index = - 1 ;
				}
				vp_notice_advertisement.setCurrentItem(index + 1);
				// Reposting on every tick keeps the loop alive. Only the removal in onDestroyView
				// ends it.
				handler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, ADVERTISEMENT_CHANGE_TIME);
				break;}};};

				/** 视图销毁时停止轮播，onCreateView 会重新开始 */
				@Override
				public void onDestroyView() {
					super.onDestroyView();
					// Drops the pending tick so the handler stops moving a pager that belongs to a
					// destroyed view.
					handler.removeMessages(MSG_ADVERTISEMENT);
				}

				@Override
				public void onClick(View v) {
				}

				private void init() {

					vp_notice_advertisement =(ChildViewPager) view.findViewById(R.id.vp_notice_advertisement);
					vp_notice_advertisement.setOnPageChangeListener(this);
					news_lv=(ListView) view.findViewById(R.id.news_lv);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

				}

}
