/*
 * Bitmaps with a zero side are ignored the same way as null. Square input is passed to
 * ToolUtil.createCircleImage without a copy.
 */
package com.dorbedor.walktogether.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorbedor.walktogether.util.picture.ToolUtil;

/**
 * 圆形头像：setmSrc传入的图片取中间的正方形，裁成圆形后显示。
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示圆形图片。null不改变当前显示的内容。
	 */
	public void setmSrc(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (min <= 0) {
			return;
		}
		// createCircleImage只取左上角min*min的部分，所以先截取中间的正方形
		Bitmap square = bitmap;
		if (bitmap.getWidth() != bitmap.getHeight()) {
			// Example: 200x100 gives min 100, x = 50 and y = 0, the middle 100x100 block.
			int x = (bitmap.getWidth() - min) / 2;
			int y = (bitmap.getHeight() - min) / 2;
			square = Bitmap.createBitmap(bitmap, x, y, min, min);
		}
		setImageBitmap(ToolUtil.createCircleImage(square, min));
	}
}
