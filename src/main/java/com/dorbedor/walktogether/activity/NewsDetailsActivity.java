/*
 * Shows one news item described by the launching Intent: the "title", "time" and "detail" extras
 * fill the text views and the "image" string array lists picture addresses. init binds the views
 * before initview fills them. A worker thread downloads the pictures with Url2Bitmap and posts
 * them as one Bitmap array to the main-thread handler, which appends an ImageView for each picture
 * that loaded. The back image finishes the activity.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;

import java.io.IOException;

/**
 * 资讯详情：标题、时间、内容和资讯图片
 * 
 */
public class NewsDetailsActivity extends Activity implements View.OnClickListener{
	private ImageView imv_news_details_back;
	private TextView tv_news_details_title;
	private TextView tv_news_details_time;
	private TextView tv_news_details_detail;
	private LinearLayout ll_news_details_images;
	/**
	 * What-code of the one message the download thread sends; the handler ignores other codes.
	 */
	private static final int BUILD = 0x2e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		init();
		initview();
	}

	private void init(){
		imv_news_details_back = (ImageView) findViewById(R.id.imv_news_details_back);
		tv_news_details_title = (TextView) findViewById(R.id.tv_news_details_title);
		tv_news_details_time = (TextView) findViewById(R.id.tv_news_details_time);
		tv_news_details_detail = (TextView) findViewById(R.id.tv_news_details_detail);
		ll_news_details_images = (LinearLayout) findViewById(R.id.ll_news_details_images);
		
		imv_news_details_back.setOnClickListener(this);
	}

	private void initview() {
		Intent intent = getIntent();
		tv_news_details_title.setText(intent.getStringExtra("title"));
		tv_news_details_time.setText(intent.getStringExtra("time"));
		tv_news_details_detail.setText(intent.getStringExtra("detail"));
		
		// Final so the Runnable below can read it; with no addresses no thread starts and only the
		// text is shown.
		final String[] url = intent.getStringArrayExtra("image");
		if (url == null || url.length == 0) {
			return;
		}
		// 图片在子线程下载，通过handler交给主线程显示
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Url2Bitmap u2b = new Url2Bitmap();
				// Same length as url, so slot i matches address i; skipped or failed slots stay
				// null and the handler drops them.
				Bitmap[] bit = new Bitmap[url.length];
				for (int i = 0; i < url.length; i++) {
					// 空地址跳过；一张失败不影响其他图片
					if (url[i] == null || url[i].equals("")) {
						continue;
					}
					try {
						bit[i] = u2b.srcToPicture(url[i]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Pictures arrive together in one message after every address has been tried, so
				// none appear before then.
				Message msg = new Message();
				msg.what = BUILD;
				msg.obj = bit;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUILD:
				// Skip adding views if the activity is already closing when the downloads end.
				if (isFinishing()) {
					break;
				}
				Bitmap[] bit = (Bitmap[]) msg.obj;
				// 每张图片一个ImageView，按顺序加到图片区
				for (int i = 0; i < bit.length; i++) {
					if (bit[i] == null) {
						continue;
					}
					ImageView iv = new ImageView(NewsDetailsActivity.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Margins here are raw pixels, so the gap between pictures varies with screen
					// density.
					lp.topMargin = 8;
					iv.setLayoutParams(lp);
					iv.setAdjustViewBounds(true);
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					iv.setImageBitmap(bit[i]);
					ll_news_details_images.addView(iv);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imv_news_details_back:
			finish();
			break;
		}
	}

}
