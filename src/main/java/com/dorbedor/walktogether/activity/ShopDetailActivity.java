/*
 * Shows a shop page. Its title and shop name both come from the launching intent's "name" extra, a
 * grid lists goods, and a row of four clickable tabs switches the highlight. init looks up the
 * views, finding the tab views through parallel id arrays, and initview then fills the texts and
 * the grid. onClick recolours every tab so that only the tapped one is red, and it swaps the first
 * tab's icon.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.GoodsAdapter;
import com.dorbedor.walktogether.bean.Goods;
import com.dorbedor.walktogether.fragment.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情页
 */
public class ShopDetailActivity extends Activity implements View.OnClickListener {
	private TextView tv_shopdetail_title,tv_shopdetail_shopname, tv_detail_allnumber_int, tv_detail_newnumber_int,
	tv_detail_actionnumber_int;
	private ScrollGridView scgv_shopdetail;
	private List<Goods> list;
	private ImageView imv_detail_main_int;
	//用于点击切换状况
	private int[] linearLayoutId={R.id.ll_detail_main,R.id.ll_detail_allnumber,R.id.ll_detail_newnumber,R.id.ll_detail_actionnumber};
	/**
	 * Index i of linearLayoutId, viewId and textStringId refers to the same tab. lls, vs and tvs
	 * are sized from those arrays and filled in one loop, so all of these arrays must keep the
	 * same length (four).
	 */
	private LinearLayout[] lls=new LinearLayout[linearLayoutId.length];
	private int[] viewId={R.id.v_detail_main,R.id.v_detail_allnumber,R.id.v_detail_newnumber,R.id.v_detail_actionnumber};
	private View[] vs=new View[viewId.length];
	
	private int[] textIntId={0,R.id.tv_detail_allnumber_int,R.id.tv_detail_newnumber_int,R.id.tv_detail_actionnumber_int};
	private TextView tvs0[]=new TextView[textIntId.length];
	
	private int[] textStringId={R.id.tv_detail_main_string,R.id.tv_detail_allnumber_string,R.id.tv_detail_newnumber_string,R.id.tv_detail_actionnumber_string};
	private TextView tvs[]=new TextView[textStringId.length];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		init();
		initview();
	}
	private void initview() {
		Intent intent=getIntent();
		tv_shopdetail_title.setText(intent.getStringExtra("name"));
		tv_shopdetail_shopname.setText(intent.getStringExtra("name"));
		buildGredView();
	}
	
	private void buildGredView() {
		list = new ArrayList<Goods>();
		Goods goods1 = null;
		// Builds 15 Goods that share one picture, name, current price 24.5 and old price 49, then
		// binds them to the grid through GoodsAdapter.
		for (int i = 0; i < 15; i++) {
			goods1=new Goods();
			goods1.setPicture(R.drawable.pic_test);
			goods1.setName("不锈钢双层下水槽不锈钢双层下水槽不锈钢双层下水槽不锈钢双层下水槽");
			goods1.setNowprice((float)24.5);
			goods1.setOldprice(49);
			list.add(goods1);
		}
		scgv_shopdetail.setAdapter(new GoodsAdapter(
				ShopDetailActivity.this, list));
	}
	private void init() {
		tv_shopdetail_title=(TextView) findViewById(R.id.tv_shopdetail_title);
		tv_shopdetail_shopname=(TextView) findViewById(R.id.tv_shopdetail_shopname);
		scgv_shopdetail=(ScrollGridView) findViewById(R.id.scgv_shopdetail);
		
		// One pass over the tab count fills lls, vs and tvs together and makes each tab layout
		// send its clicks to onClick.
		for (int i = 0; i < linearLayoutId.length; i++) {
			lls[i]=(LinearLayout) findViewById(linearLayoutId[i]);
			lls[i].setOnClickListener(this);
			vs[i]=findViewById(viewId[i]);
			tvs[i]=(TextView) findViewById(textStringId[i]);
		}
		
		imv_detail_main_int=(ImageView) findViewById(R.id.imv_detail_main_int);
		tv_detail_allnumber_int=(TextView) findViewById(R.id.tv_detail_allnumber_int);
		tv_detail_newnumber_int=(TextView) findViewById(R.id.tv_detail_newnumber_int);
		tv_detail_actionnumber_int=(TextView) findViewById(R.id.tv_detail_actionnumber_int);
		TextView[] views={null,tv_detail_allnumber_int,tv_detail_newnumber_int,tv_detail_actionnumber_int};
		
	}
	@Override
	public void onClick(View v) {
		int onclickID=v.getId();
		// Every tab is repainted on each click. The tapped one gets a red indicator and label, and
		// the rest get a white indicator and a gray label, so only the tapped tab looks selected.
		for (int i = 0; i < linearLayoutId.length; i++) {
			if (onclickID==linearLayoutId[i]) {
				vs[i].setBackgroundColor(getResources().getColor(R.color.red));
				tvs[i].setTextColor(getResources().getColor(R.color.red));
			} else {
				vs[i].setBackgroundColor(getResources().getColor(R.color.white));
				tvs[i].setTextColor(getResources().getColor(R.color.app_gray));
			}
		}
		
		// The first tab's icon shows icon_zixun_enterprise_1 only while that tab is the tapped
		// one. Tapping any other tab switches it to icon_zixun_enterprise_2.
		if (onclickID==linearLayoutId[0]) {
			imv_detail_main_int.setImageResource(R.drawable.icon_zixun_enterprise_1);
		} else {
			imv_detail_main_int.setImageResource(R.drawable.icon_zixun_enterprise_2);
		}
		
	}
	
	
	
	
	
}
