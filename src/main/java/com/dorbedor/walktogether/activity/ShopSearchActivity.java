/*
 * Lists the stores of one category and opens a store's link in NetActivity when its row is tapped.
 * initview reads category_id from the intent. getStoreData then fetches and parses the stores and
 * their images on a background thread and posts STORE. The handler, on the main thread, wraps
 * stList in a ShopStoreAdapter.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.ShopStoreAdapter;
import com.dorbedor.walktogether.bean.ShopStore;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.StoreJson;
import com.dorbedor.walktogether.util.servlet.AllStore;

import java.io.IOException;
import java.util.List;

/**
 * 商铺列表页
 */
public class ShopSearchActivity extends Activity implements View.OnClickListener {

	private ImageView imv_shopsearch_back;
	private ListView lv_shopsearch_list;
	private static final int STORE = 0x0008;
	/**
	 * Page number sent to AllStore together with the category; this class only ever requests page
	 * 1.
	 */
	int page=1;
	/**
	 * Assigned on the worker thread before STORE is posted, then read by the handler and by the
	 * item listener.
	 */
	List<ShopStore> stList;
	ShopStoreAdapter ssAdapter;
	
	/**
	 * Created together with the activity, so messages are handled on the main thread. Each STORE
	 * message replaces the list's adapter with a new one.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int data=msg.what;
			switch (data) {
			case STORE:
				ssAdapter=new ShopStoreAdapter(getApplicationContext(), stList);
				lv_shopsearch_list.setAdapter(ssAdapter);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsearch);
		init();
		initview();
		lv_shopsearch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows match stList one-to-one, so position picks the store whose link is passed
				// to NetActivity under "link".
				for (int i = 0; i < stList.size(); i++) {
					if (position==i) {
						String link=stList.get(i).getLink();
						Intent intent=new Intent(ShopSearchActivity.this, NetActivity.class);
						intent.putExtra("link", link);
						startActivity(intent);
					}
				}
			}
		});
	}
	private void init() {
		imv_shopsearch_back=(ImageView) findViewById(R.id.imv_shopsearch_back);
		imv_shopsearch_back.setOnClickListener(this);
		
		lv_shopsearch_list=(ListView) findViewById(R.id.lv_shopsearch_list);
	}
	private void initview() {
		// When the intent carries no category_id, -1 is sent to AllStore as the category.
		int category=getIntent().getIntExtra("category_id", -1);
		getStoreData(category);
	}
	/**
	 * Fetches stores and downloads every non-empty image before posting STORE, so the adapter
	 * receives stores with bitmaps already set. An IOException on any image stops the loop; the
	 * message is still sent, so the list shows the stores, the later ones without bitmaps.
	 */
	private void getStoreData(final int category) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AllStore allst=new AllStore();
				String json=allst.getAllstore(category, page);
				System.out.println("店铺："+json);
				StoreJson sjson=new StoreJson();
				stList=sjson.json2Store(json);
				try {
					//先加载图片。
					String imageurl;
					for (int i = 0; i < stList.size(); i++) {
						imageurl=stList.get(i).getImage();
						if (!imageurl.equals("")) {
							Bitmap bitmap=new Url2Bitmap().srcToPicture(imageurl, 4);
							stList.get(i).setBitmap(bitmap);
						}
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				Message msg=new Message();
				msg.what=STORE;
				handler.sendMessage(msg);
				
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_shopsearch_back:
			finish();
			break;
		}
	}	
}
