/*
 * Shows the logged-in user's money detail records in a pull-to-refresh list. On creation a worker
 * thread fetches page 1 for the stored user id, parses it into deList and signals the handler. The
 * handler then builds the adapter on the main thread. Pulling the list only ends the refresh and
 * shows a toast, without fetching anything.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.MoneyDetailAdapter;
import com.dorbedor.walktogether.bean.MoneyDetail;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.MyMoneyDetailJson;
import com.dorbedor.walktogether.util.servlet.MyMoneyDetail;

import java.util.List;

public class MoneyDetailActivity extends Activity implements OnClickListener,
		OnRefreshListener<ListView>, OnItemClickListener {
	private ImageView imv_moneydetail_back;
	private PullToRefreshListView lv_moneydetail_list;
	MoneyDetailAdapter mAdapter;
	List<MoneyDetail> deList;
	/**
	 * Page number sent with the detail request; nothing in this class changes it from 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneydetails);

		init();
		initview();

	}

	// 初始化
	private void initview() {

		ShareData share = new ShareData(getApplicationContext());
		// The user id is read once on the main thread and captured as final for the worker thread.
		final int user_id = share.isLogin();

		new Thread(new Runnable() {

			@Override
			public void run() {
				MyMoneyDetail myDetail = new MyMoneyDetail();
				String json = myDetail.getDetail(user_id, page);
				System.out.println("我的明细：" + json);
				MyMoneyDetailJson j2d = new MyMoneyDetailJson();
				// deList is assigned on the worker thread before the message is sent, so the
				// handler builds the adapter from the parsed list.
				deList = j2d.json2detail(json);
				Message msg = new Message();
				msg.what = MONEY_DETAIL;
				handler.sendMessage(msg);
			}
		}).start();

	}

	// 初始化
	private void init() {
		imv_moneydetail_back = (ImageView) findViewById(R.id.imv_moneydetail_back);
		lv_moneydetail_list = (PullToRefreshListView) findViewById(R.id.lv_moneydetail_list);
		imv_moneydetail_back.setOnClickListener(this);
		lv_moneydetail_list.setOnItemClickListener(this);
		lv_moneydetail_list.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_moneydetail_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/** 下拉刷新、加载更多 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ends the pull animation immediately; no new data is requested.
		lv_moneydetail_list.onRefreshComplete();
		Toast.makeText(this, "没有新消息了", Toast.LENGTH_SHORT).show();
	}

	private static final int MONEY_DETAIL = 46;
	private static final int MONEY_DETAIL_NEXT = 12;// 查看更多

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MONEY_DETAIL:// 建立列表
				mAdapter = new MoneyDetailAdapter(getApplicationContext(),
						deList);
				lv_moneydetail_list.setAdapter(mAdapter);
				break;
			// Refreshes the existing adapter and stops the pull animation; mAdapter must already
			// have been built by MONEY_DETAIL.
			case MONEY_DETAIL_NEXT:
				mAdapter.notifyDataSetChanged();
				lv_moneydetail_list.onRefreshComplete();
				break;
			}
		}
	};
}
