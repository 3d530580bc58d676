/*
 * Runs a three-page image guide in a ViewPager with a row of dot indicators and a button that
 * appears only on the last page. onCreate builds the button, then the indicators, then the pager.
 * The page listener reads both the button and the indicator layout, so those must exist before
 * page changes arrive. Tapping the button closes the guide and opens MainActivity.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.fragment.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuiderActivity extends Activity implements View.OnClickListener {


	private Button btn;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		setButton();
		// Indicators are built before the pager because the page listener toggles
		// indicatorLayout's children by page position.
		setPagerIndicator();
		setViewPager();
	}

	private void setButton() {
		btn = (Button) findViewById(R.id.btn01);
		btn.setOnClickListener(this);
	}

	private void setViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp01);
		PagerAdapter adapter = new InnerPagerAdapter(this);
		viewPager.setAdapter(adapter);
		// prePos starts at 0, matching the dot enabled in setPagerIndicator; each selection
		// enables the new dot and disables the previous one. Moving from page 0 to page 2 enables
		// child 2, disables child 0 and sets prePos to 2.
		viewPager.setOnPageChangeListener(new BasePagerListener() {
			private int prePos;

			@Override
			public void onPageSelected(int position) {
				// Index 2 is the last of the three images in InnerPagerAdapter.imgs; this
				// hard-coded index must change if the image count changes.
				if (position == 2) {
					btn.setVisibility(View.VISIBLE);
				} else {
					btn.setVisibility(View.GONE);
				}
				Log.i("TAG", "tag=" + position);
				indicatorLayout.getChildAt(position).setEnabled(true);
				indicatorLayout.getChildAt(prePos).setEnabled(false);
				prePos = position;
			}
		});
	}

	private void setPagerIndicator() {
		indicatorLayout = (LinearLayout) findViewById(R.id.layout01);
		for (int i = 0; i < InnerPagerAdapter.imgs.length; i++) {
			View v = new View(this);
			v.setEnabled(false);
			// Each dot is a 40 by 40 pixel view with a 15 pixel left margin; its enabled state
			// selects the drawable state.
			DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(40, 40);
			params.leftMargin = 15;
			v.setLayoutParams(params);
			v.setBackgroundResource(R.drawable.indicator_selector_1);
			indicatorLayout.addView(v);
		}
		// Enables the first dot so the indicator matches page 0 before any selection event.
		indicatorLayout.getChildAt(0).setEnabled(true);
	}

	static class InnerPagerAdapter extends PagerAdapter {
		private static int[] imgs = { R.drawable.guide1,R.drawable.guide2,
				R.drawable.guide3 };
		/**
		 * All pages are built once and reused: instantiateItem adds the stored view and
		 * destroyItem removes it, so isViewFromObject can compare by identity.
		 */
		private List<ImageView> items = new ArrayList<ImageView>();
		InnerPagerAdapter(Context context) {
			for (int i = 0; i < imgs.length; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(imgs[i]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				items.add(imageView);
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("TAG", "instantiateItem=" + position);
			container.addView(items.get(position));
			return items.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i("TAG", "destroyItem.pos=" + position);
			container.removeView(items.get(position));
		}
	}

	public class BasePagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
		}
	}
	@Override
	public void onClick(View v) {
				finish();
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
	}

}
