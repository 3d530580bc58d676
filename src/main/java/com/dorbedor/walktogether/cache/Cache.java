/*
 * Holds two parallel constant arrays for the home screen, drawable IDs and their labels, matched
 * by index, with ten entries each.
 */
package com.dorbedor.walktogether.cache;

import com.dorbedor.walktogether.R;

public class Cache {

	/**
	 * 首页展示的图片
	 */
	public static final int[] PICTURE ={
			R.drawable.man,R.drawable.women,R.drawable.shoes,R.drawable.beauty,R.drawable.jewelry,
			R.drawable.muying,R.drawable.sm,R.drawable.jf,R.drawable.jd,R.drawable.more
	};
	
	/**
	 * 首页展示的图片的名字
	 */
	public static final String[] NAMES ={
			"男装","女装","鞋子","美妆"," 首饰","母婴"," 数码","家纺","家电","更多"
	};
}
