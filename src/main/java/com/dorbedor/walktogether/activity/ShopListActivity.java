/*
 * Shows a two-level category browser: a list of big categories and a grid of the small categories
 * under the selected one. getCategoryData fetches and parses all categories on a background
 * thread, downloads their icons and posts INITCATEGORY. The handler then builds bList and sList on
 * the main thread and attaches the adapters. bList shares its indexes with caList, which both item
 * listeners rely on. Tapping a big category moves the selection and swaps the grid, and tapping a
 * small category opens ShopSearchActivity with that category's id.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.ShopBigCategoryAdapter;
import com.dorbedor.walktogether.adapter.ShopSmallCategoryAdapter;
import com.dorbedor.walktogether.bean.BigCategory;
import com.dorbedor.walktogether.bean.Category;
import com.dorbedor.walktogether.bean.SmallCategory;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.CategoryJson;
import com.dorbedor.walktogether.util.servlet.AllCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends Activity implements View.OnClickListener {
	private static final int INITCATEGORY = 0x0006;
	private static final int BIG = 0x0008;
	private static final int SMALL = 0x0004;
	private ImageView imv_shop_back;
	private TextView tv_shop_title;
	private ListView lv_shop_bigcategory;
	private GridView gv_shop_smallcategory;
	/**
	 * Parsed categories. The background thread replaces this list as a whole before posting
	 * INITCATEGORY, and bList and sList are built from it on the main thread.
	 */
	List<Category> caList=new ArrayList<Category>();
	List<BigCategory> bList=new ArrayList<BigCategory>();
	List<SmallCategory> sList=new ArrayList<SmallCategory>();
	ShopBigCategoryAdapter sbAdapter;
	ShopSmallCategoryAdapter ssAdapter;
	
	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and may
	 * touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int date = msg.what;
			
			switch (date) {
			case INITCATEGORY:
				// Id of the big category to preselect; it is 0 when the launching intent carries
				// none.
				int category_id=getIntent().getIntExtra("category_id", 0);
				SmallCategory[] smallc;
				BigCategory bigc;
				// After the loop, temp holds the index of the last big category whose id matches.
				// That entry is marked selected and its small categories fill the grid; with no
				// match the grid stays empty.
				int temp=-1;
				for (int i = 0; i < caList.size(); i++) {
					bigc=caList.get(i).getBigCategory();
					if (bigc.getCategory_id()==category_id) {
						// mytype 1 marks an entry as selected; the big-category click handler sets
						// 0 on all the others.
						bigc.setMytype(1);
						tv_shop_title.setText(bigc.getName());
						temp=i;
					} 
					bList.add(bigc);					
				}
				smallc=temp==-1?new SmallCategory[0]:caList.get(temp).getSmallCategory();
				for (int i = 0; i < smallc.length; i++) {
					sList.add(smallc[i]);
				}
				//添加适配器
				sbAdapter=new ShopBigCategoryAdapter(getApplicationContext(), bList);
				ssAdapter=new ShopSmallCategoryAdapter(getApplicationContext(), sList);
				lv_shop_bigcategory.setAdapter(sbAdapter);
				gv_shop_smallcategory.setAdapter(ssAdapter);
				
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		init();
		initview();
		lv_shop_bigcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// bList was built from caList in the same order, so index i is the same category
				// in both lists. The clicked category gets mytype 1 and a new sList and adapter
				// for the grid; every other category gets 0.
				for (int i = 0; i < bList.size(); i++) {
					if (position==i) {
						tv_shop_title.setText(bList.get(i).getName());
						bList.get(i).setMytype(1);
						SmallCategory[] smallc=caList.get(i).getSmallCategory();
						sList=new ArrayList<SmallCategory>();
						for (int j = 0; j < smallc.length; j++) {
							sList.add(smallc[j]);
						}
						ssAdapter=new ShopSmallCategoryAdapter(getApplicationContext(), sList);
						gv_shop_smallcategory.setAdapter(ssAdapter);
					} else {
						bList.get(i).setMytype(0);
					}
				}
				// The big-category entries were changed in place, so their adapter only needs a
				// refresh, not a replacement.
				sbAdapter.notifyDataSetChanged();
			}
			
		});
		
		gv_shop_smallcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the current sList field, which a big-category click replaces, so position
				// indexes into the grid that is currently shown.
				for (int i = 0; i < sList.size(); i++) {
					if (i==position) {
						int category=sList.get(i).getCategory_id();
						Intent it=new Intent(ShopListActivity.this,ShopSearchActivity.class);
						it.putExtra("category_id", category);
						startActivity(it);
					}
				}
			}
			
		});
		
	}

	private void initview() {
		getCategoryData();
	}

	private void getCategoryData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AllCategory allCa=new AllCategory();
					String json = allCa.getAllcategory();
					System.out.println("分类："+json);
					CategoryJson cJson=new CategoryJson();
					// Icons are downloaded here, off the main thread, and stored on the parsed
					// beans, so the adapters receive them ready to use.
					caList=cJson.json2Category(json);
					BigCategory bca;
					SmallCategory[] sca;
					for (int i = 0; i < caList.size(); i++) {
						Category ca=caList.get(i);
						bca=ca.getBigCategory();
						// An empty icon string skips the download and leaves that category's
						// bitmap unset.
						if (!bca.getIcon().equals("")) {
							Url2Bitmap u2b=new Url2Bitmap();
							Bitmap bitmap = u2b.srcToPicture(bca.getIcon());
							caList.get(i).getBigCategory().setBitmap(bitmap);
						}
						sca=ca.getSmallCategory();
						for (int j = 0; j < sca.length; j++) {
							if (!sca[j].getIcon().equals("")) {
								Url2Bitmap u2b=new Url2Bitmap();
								Bitmap bitmap = u2b.srcToPicture(sca[j].getIcon());
								caList.get(i).getSmallCategory()[j].setBitmap(bitmap);
							}
						}
					}
					// Posted only after every icon has been fetched. An IOException jumps to the
					// catch, so no message is sent and both lists stay empty.
					Message msg = new Message();
					msg.what = INITCATEGORY;
					handler.sendMessage(msg);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void init() {
		imv_shop_back = (ImageView) findViewById(R.id.imv_shop_back);
		imv_shop_back.setOnClickListener(this);
		tv_shop_title=(TextView) findViewById(R.id.tv_shop_title);
		lv_shop_bigcategory=(ListView) findViewById(R.id.lv_shop_bigcategory);
		gv_shop_smallcategory=(GridView) findViewById(R.id.gv_shop_smallcategory);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_shop_back:
			finish();
			break;
		}
	}
}
