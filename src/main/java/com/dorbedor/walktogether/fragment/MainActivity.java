/*
 * Hosts four fragments in a ViewPager under a four-tab bottom bar and keeps the two in sync both
 * ways. Tab clicks go through selectTab, which highlights the tab and moves the pager. Swipes
 * reach onPageSelected, which applies the same highlight. Each highlight first resets every tab to
 * black text and its unselected icon. The back key exits only on a second press within 2000 ms,
 * and on exit it clears the stored login state.
 */
package com.dorbedor.walktogether.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	/**
	 * Starts at 0, so the first back press is measured against the epoch, exceeds 2000 ms, and
	 * only shows the toast.
	 */
	private long firstTime;
	private long secondTime;

	private ArrayList<Fragment> fragmentList;
	private View view;

	private LinearLayout tab0_ll;
	private LinearLayout tab1_ll;
	private LinearLayout tab2_ll;
	private LinearLayout tab3_ll;

	private ViewPager viewPager;


	private ArrayList<TextView> tabTvs;
	private ArrayList<ImageView> tabIvs;
	/**
	 * Indexed by tab position 0–3 in the same order as tabTvs, tabIvs and fragmentList, so all
	 * four orders must match.
	 */
	private int[] hadselectSourceIcon = {
			R.drawable.home_item1_1, R.drawable.home_item2_1,
			R.drawable.home_item3_1, R.drawable.home_item4_1, };
	private int[] unselectSourceIcon = { R.drawable.home_item1,
			R.drawable.home_item2,
			R.drawable.home_item3, R.drawable.home_item4, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// With four pages the farthest distance is three, within the limit of 4, so no page is
		// torn down by swiping between tabs.
		viewPager.setOffscreenPageLimit(4);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(MainFragment.getInstance());
		fragmentList.add(NewsFragment.getInstance());
		fragmentList.add(TaskFragment.getInstance());
		fragmentList.add(MeFragment.getInstance());

		viewPager.setAdapter(
				new SupplyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));

		//滑动监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The reset must come before the highlight, or the reset would overwrite the
				// selected tab.
				initBottomTab();
				tabTvs.get(position).setTextColor(Color.parseColor("#FE7000"));
				tabIvs.get(position).setImageResource(hadselectSourceIcon[position]);
			}
		});

		tab0_ll = (LinearLayout) findViewById(R.id.tab0_ll);
		tab1_ll = (LinearLayout) findViewById(R.id.tab1_ll);
		tab2_ll = (LinearLayout) findViewById(R.id.tab2_ll);
		tab3_ll = (LinearLayout) findViewById(R.id.tab3_ll);
		tab0_ll.setOnClickListener(tabClickListener);
		tab1_ll.setOnClickListener(tabClickListener);
		tab2_ll.setOnClickListener(tabClickListener);		
		tab3_ll.setOnClickListener(tabClickListener);

		tabTvs = new ArrayList<TextView>();
		tabTvs.add((TextView) findViewById(R.id.tab0_tv));
		tabTvs.add((TextView) findViewById(R.id.tab1_tv));
		tabTvs.add((TextView) findViewById(R.id.tab2_tv));
		tabTvs.add((TextView) findViewById(R.id.tab3_tv));


		tabIvs = new ArrayList<ImageView>();
		tabIvs.add((ImageView) findViewById(R.id.tab0_iv));
		tabIvs.add((ImageView) findViewById(R.id.tab1_iv));
		tabIvs.add((ImageView) findViewById(R.id.tab2_iv));
		tabIvs.add((ImageView) findViewById(R.id.tab3_iv));

		// Must run after tabTvs and tabIvs are filled, since selectTab indexes both lists.
		selectTab(0);
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks from any view not listed here fall through and do nothing.
			switch (v.getId()) {
			case R.id.tab0_ll:
				selectTab(0);
				break;
			case R.id.tab1_ll:
				selectTab(1);
				break;
			case R.id.tab2_ll:
				selectTab(2);
				break;
			case R.id.tab3_ll:
				selectTab(3);
				break;
			}
		}
	};

	/**
	 * i must be 0–3, or tabTvs.get throws. When the page actually changes, onPageSelected repeats
	 * the same recolor, so the final look is the same.
	 */
	protected void selectTab(int i) {
		initBottomTab();

		tabTvs.get(i).setTextColor(Color.parseColor("#FE7000"));
		tabIvs.get(i).setImageResource(hadselectSourceIcon[i]);
		setPager(i);
	}

	public void setPager(int number) {
		viewPager.setCurrentItem(number);
	}

	private void initBottomTab() {
		// The loop is bounded by tabTvs but also indexes tabIvs and unselectSourceIcon, so all
		// three must have equal length.
		for (int i = 0; i < tabTvs.size(); i++) {
			tabIvs.get(i).setImageResource(unselectSourceIcon[i]);
			tabTvs.get(i).setTextColor(Color.BLACK);

		}
	}


	// 再次点击退出
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			secondTime = System.currentTimeMillis();
			// Example: a press at 10000 ms only stores firstTime. A press at 11500 gives 1500,
			// which is at most 2000, so the app exits. A press at 13000 instead gives 3000, which
			// shows the toast again and moves firstTime to 13000.
			if (secondTime - firstTime <= 2000) {
				// finish() only schedules the activity to close, so the preference writes below
				// still run.
				finish();
				// 删除登录状态
				SharedPreferences sharedPreferences = getSharedPreferences("lws",MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isLogin",false);
				// After the three commits, the "lws" file holds isLogin false, message "未登录" and
				// user_id -1. Each commit writes synchronously.
				editor.commit();
				editor.putString("message", "未登录");// 用户所携带的信息
				editor.commit();
				editor.putInt("user_id",-1);
				editor.commit();
			} else {
				Toast.makeText(getApplicationContext(), "请再按一次退出",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
			}
			// Back is consumed on both branches. Other keys return false so default handling still
			// applies.
			return true;
		}
		return false;
	}

	/** 适配器，管理Fragment */
	class SupplyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		ArrayList<Fragment> fls;

		public SupplyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
			super(fm);
			// Stores the activity's own list object, not a copy, so the pager serves exactly the
			// instances built in initView.
			this.fls = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {

			// Returns the pre-built instance instead of creating a fragment, so state held in
			// these objects survives page changes.
			return fls.get(position);
		}

		@Override
		public int getCount() {
			return fls.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}
}
