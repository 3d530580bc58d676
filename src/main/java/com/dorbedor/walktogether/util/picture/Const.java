/*
 * Builds Universal Image Loader display options and converts dp to pixels. Each options method
 * builds a new object on every call. The four sets differ in memory caching, scaling and bitmap
 * config, while all of them cache on disk and honour EXIF orientation.
 */
package com.dorbedor.walktogether.util.picture;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

//图片显示配置
public class Const {

	//默认显示配置：内存和磁盘缓存
	public static DisplayImageOptions options() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	//自定义显示配置：按控件大小缩放
	public static DisplayImageOptions myDesignOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	//自定义显示配置2：加载前清空控件，只用磁盘缓存
	public static DisplayImageOptions myDesignOptions2() {
		// Sets no bitmapConfig, so the loader's default applies.
		return new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	//头像显示配置：原图质量
	public static DisplayImageOptions loginOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	//dp转px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
