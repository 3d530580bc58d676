/*
 * Shows one picture: the Intent's "index" extra picks an address from the "image[]" string array,
 * a worker thread downloads it with Url2Bitmap, and a BUILD message hands the Bitmap to the
 * main-thread handler for the image view. Tapping the picture closes the activity.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;

import java.io.IOException;

/**
 * 查看任务图片大图：显示image[]中第index张，点击图片或返回键关闭
 * 
 */
public class PictureActivity extends Activity implements View.OnClickListener{
	private ImageView imv_picture;
	private static final int BUILD = 0x2f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		init();
		initview();
	}

	private void init(){
		imv_picture = (ImageView) findViewById(R.id.imv_picture);
		imv_picture.setOnClickListener(this);
	}

	private void initview() {
		Intent intent = getIntent();
		// With no "index" extra the first picture is shown.
		int index = intent.getIntExtra("index", 0);
		String[] image = intent.getStringArrayExtra("image[]");
		// 没有这张图片时什么都不显示，点击仍可关闭
		if (image == null || index < 0 || index >= image.length
				|| image[index] == null || image[index].equals("")) {
			// Example: index 2 with a two-address array is out of range, so no thread starts and
			// the view stays empty.
			return;
		}
		final String url = image[index];
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Url2Bitmap u2b = new Url2Bitmap();
					// If the download throws, no message is sent; a null Bitmap is sent but
					// skipped by the handler.
					Bitmap bit = u2b.srcToPicture(url);
					Message msg = new Message();
					msg.what = BUILD;
					msg.obj = bit;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUILD:
				Bitmap bit = (Bitmap) msg.obj;
				if (bit != null) {
					imv_picture.setImageBitmap(bit);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imv_picture:
			finish();
			break;
		}
	}

}
