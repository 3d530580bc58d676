/*
 * Shows a tips screen with four tappable rows and a back image. One shared click listener maps
 * each row's view id to its own detail activity, and the back image closes this screen. The rows
 * are looked up in init, which must run after setContentView so that findViewById can find them.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.myactivity.JiangLiJiZhiActivity;
import com.dorbedor.walktogether.myactivity.RuHeShuaDanActivity;
import com.dorbedor.walktogether.myactivity.RuZhuxuzhiActivity;
import com.dorbedor.walktogether.myactivity.ShuaDanShiXiangActivity;

public class BuyerTipsActivity extends Activity {
	private ImageView buyer_back;
	private Context context;
	private LinearLayout jiangli_ll;
	private LinearLayout ruzhuxuzhi_ll;
	private LinearLayout shuadanshixiang_ll;
	private LinearLayout ruheshuadan_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyertips);
		// Runs before the back image lookup; both depend on the layout inflated just above.
		init();
		buyer_back = (ImageView) findViewById(R.id.buyer_back);
		buyer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerTipsActivity.this.finish();
			}
		});
	}
	private void init(){
		jiangli_ll=(LinearLayout) findViewById(R.id.jiangli_ll);
		ruzhuxuzhi_ll=(LinearLayout) findViewById(R.id.ruzhuxuzhi_ll);
		shuadanshixiang_ll=(LinearLayout) findViewById(R.id.shuadanshixiang_ll);
		ruheshuadan_ll=(LinearLayout) findViewById(R.id.ruheshuadan_ll);
		jiangli_ll.setOnClickListener(LinearLayoutClickListener);
		ruzhuxuzhi_ll.setOnClickListener(LinearLayoutClickListener);
		shuadanshixiang_ll.setOnClickListener(LinearLayoutClickListener);
		ruheshuadan_ll.setOnClickListener(LinearLayoutClickListener);
	}
	/**
	 * Shared by all four rows and dispatched on the clicked view's id, so a new row needs both a
	 * registration in init and a case here. As a field initializer it already exists when onCreate
	 * calls init.
	 */
	View.OnClickListener LinearLayoutClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.jiangli_ll:
				intent=new Intent(BuyerTipsActivity.this, JiangLiJiZhiActivity.class);
				BuyerTipsActivity.this.startActivity(intent);
				break;
			case R.id.ruzhuxuzhi_ll:
				intent=new Intent(BuyerTipsActivity.this, RuZhuxuzhiActivity.class);
				BuyerTipsActivity.this.startActivity(intent);
				break;
			case R.id.shuadanshixiang_ll:
				intent=new Intent(BuyerTipsActivity.this, ShuaDanShiXiangActivity.class);
				BuyerTipsActivity.this.startActivity(intent);
				break;
			case R.id.ruheshuadan_ll:
				intent=new Intent(BuyerTipsActivity.this, RuHeShuaDanActivity.class);
				BuyerTipsActivity.this.startActivity(intent);
				break;
			// Any other view id does nothing.
			default:
				break;
			}
		}
	};
}
