/*
 * Only the height spec is replaced when measuring; the width spec passed in by the parent reaches
 * GridView unchanged.
 */
package com.dorbedor.walktogether.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView等可滚动控件里的GridView：按全部内容的高度测量，显示所有行，不再自己滚动。
 */
public class ScrollGridView extends GridView {

	public ScrollGridView(Context context) {
		super(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps the mode in its top two bits and the size in the lower 30, so
		// Integer.MAX_VALUE >> 2 is the largest size that fits; AT_MOST with it lets GridView
		// measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
