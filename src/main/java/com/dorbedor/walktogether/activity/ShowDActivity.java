/*
 * Shows up to three images whose URLs arrive in the launching intent's "buy[]" string array.
 * onCreate binds the views, then initview starts a background thread. That thread downloads each
 * URL into a Bitmap with Url2Bitmap and posts the whole array to the handler. The handler runs on
 * the main thread and fills the three image views in URL order, making each one visible. The back
 * image closes the activity.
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
 * 查看大图
 * 
 */
public class ShowDActivity extends Activity implements View.OnClickListener{
	private ImageView imv_show_d_back;
	private ImageView imv_show_d_show1;
	private ImageView imv_show_d_show2;
	private ImageView imv_show_d_show3;
	/**
	 * Message code that the handler matches to recognise the finished download batch.
	 */
	private static final int BUILD = 0x2d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_d);
		init();
		initview();
	}

	private void initview() {
		Intent intent = getIntent();
		final String[] url =intent.getStringArrayExtra("buy[]");
		for(int i = 0 ;i<url.length;i++){
			System.out.println("url_"+i+":"+url[i]);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			    	// A URL whose download throws IOException leaves its slot null, so every
			    	// bitmap still keeps the index of its URL and lands in the matching image
			    	// view.
			    	Url2Bitmap u2b = new Url2Bitmap();
			    	Bitmap[]bit = new Bitmap[url.length];
			    	for(int i = 0 ;i<url.length;i++){
			    		try {
			    			bit[i] = u2b.srcToPicture(url[i]);
			    		}  catch (IOException e) {
			    			e.printStackTrace();
			    		}
			    	}
					Message msg = new Message();
					msg.what = BUILD;
					msg.obj =bit;
					handler.sendMessage(msg);
			}
		}).start();
	}

	private void init(){
		imv_show_d_back = (ImageView) findViewById(R.id.imv_show_d_back);
		imv_show_d_show1 = (ImageView) findViewById(R.id.imv_show_d_show1);
		imv_show_d_show2 = (ImageView) findViewById(R.id.imv_show_d_show2);
		imv_show_d_show3 = (ImageView) findViewById(R.id.imv_show_d_show3);
		
		
		imv_show_d_back.setOnClickListener(this);
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch the views the worker thread must not.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUILD:
				Bitmap[] bit = (Bitmap[])msg.obj;
				System.out.println("bit长度:"+bit.length);
				ImageView[] imvs={imv_show_d_show1,imv_show_d_show2,imv_show_d_show3};
				for(int i = 0;i<bit.length;i++){
					// Index i pairs the i-th downloaded bitmap with the i-th image view, e.g. the
					// second URL goes to imv_show_d_show2.
					imvs[i].setImageBitmap(bit[i]);
					imvs[i].setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};
	
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imv_show_d_back:
			finish();
			break;
		}
	}

}
