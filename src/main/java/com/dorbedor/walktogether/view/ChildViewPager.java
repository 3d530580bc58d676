/*
 * Each gesture's DOWN, in both intercept and touch handling, and every MOVE ask the parent not to
 * intercept. ViewGroup clears that request at the start of each new gesture, so it has to be
 * repeated. downX, downY and moved live for one gesture only and are reset on DOWN.
 */
package com.dorbedor.walktogether.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 嵌套在主页ViewPager里的广告ViewPager。
 * 1.手指按下和滑动时请求父控件不要拦截，左右滑动只翻广告页，不切换外层的页面；
 * 2.点击（没有滑动）时，把点击交给压在它下面的可点击控件（如首页的v_main_advertisement）。
 */
public class ChildViewPager extends ViewPager {

	/** 按下时的位置（本控件坐标） */
	private float downX, downY;
	/** 移动超过这个距离就算滑动，不算点击 */
	private int touchSlop;
	/** 这次触摸是否已经滑动过 */
	private boolean moved;

	public ChildViewPager(Context context) {
		super(context);
		init(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The platform's density-scaled distance in pixels that a finger may drift before it
		// counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			disallowParentIntercept();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			disallowParentIntercept();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop
					|| Math.abs(ev.getY() - downY) > touchSlop) {
				moved = true;
			}
			disallowParentIntercept();
			break;
		case MotionEvent.ACTION_UP:
			// The distance is checked again here because a gesture can end with no MOVE event,
			// leaving moved false however far the UP point is.
			if (!moved && Math.abs(ev.getX() - downX) <= touchSlop
					&& Math.abs(ev.getY() - downY) <= touchSlop) {
				// 点击：先让ViewPager结束这次触摸，再把点击交给下面的控件
				boolean handled = super.onTouchEvent(ev);
				if (clickViewUnder(ev.getX(), ev.getY())) {
					return true;
				}
				return handled;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void disallowParentIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * 在父控件里找压在本控件下面（先绘制）、包含点击位置、可见且可点击的兄弟控件，调用其performClick。
	 * @return 是否有控件接收了点击
	 */
	private boolean clickViewUnder(float x, float y) {
		ViewParent parent = getParent();
		if (!(parent instanceof ViewGroup)) {
			return false;
		}
		ViewGroup group = (ViewGroup) parent;
		// 触摸事件的坐标相对于本控件的左上角，加上本控件的位置就是父控件里的坐标
		float px = x + getLeft();
		float py = y + getTop();
		int self = group.indexOfChild(this);
		// In the default order, lower indices draw first, so walking down from self - 1 finds the
		// nearest sibling beneath. The first one that is visible, clickable and contains the point
		// gets the click.
		for (int i = self - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE || !child.isClickable()) {
				continue;
			}
			if (px >= child.getLeft() && px < child.getRight()
					&& py >= child.getTop() && py < child.getBottom()) {
				return child.performClick();
			}
		}
		return false;
	}
}
