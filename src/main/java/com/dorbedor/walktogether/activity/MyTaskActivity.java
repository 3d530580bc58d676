/*
 * Lists the user's tasks, with paging driven by pull-to-refresh. Each load first fetches the
 * person record to learn the user type. It then requests the buyer list (type 1) or the seller
 * list (type 2) for the current page on a worker thread, and any other type sends the user to
 * RegisteredSecondActivity. The handler builds the list on the first load and appends later pages
 * to mtList. page is rolled back when a page comes back empty, so the same page is requested
 * again.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.dorbedor.walktogether.adapter.MyTaskAdapter;
import com.dorbedor.walktogether.bean.MyTask;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.MyTaskJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.MyTaskMessage;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends Activity implements OnClickListener,
		OnRefreshListener<ListView>, OnItemClickListener {
	private ImageView imv_mytask_back;
	private PullToRefreshListView lv_mytask_task_list;
	/**
	 * Backing list shared with the adapter: replaced on the first load and appended to, on the
	 * main thread, on each refresh.
	 */
	List<MyTask> mtList;
	MyTaskAdapter mtAdapter;
	/**
	 * Last page requested, starting at 1. It is raised before each refresh and lowered again on an
	 * empty result or a missing login.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytask);
		init();
		initview();
	}

	private void initview() {
		ShareData share = new ShareData(getApplicationContext());
		final int id = share.isLogin();// 我的id
		if (id != -1) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					GetPersonalData getData = new GetPersonalData();
					String json = getData.getPerson(id);
					UserDetailJson j2user = new UserDetailJson();
					// 类型
					User user = j2user.json2userType(json);
					int type = user.getType();

					MyTaskMessage mytask = new MyTaskMessage();
					// Starts as an empty list, so for a type other than 1 or 2 the list is
					// non-null but empty.
					mtList = new ArrayList<MyTask>();
					Message msg = new Message();
					// 进入对应分支
					if (type == 1) {// 买家
						json = mytask.getMyFormBuyer(id, page);
						MyTaskJson j2t = new MyTaskJson();
						mtList = j2t.json2mytask(json);
						msg.what = BUILD_LIST;
					} else if (type == 2) {// 卖家
						json = mytask.getMyFormSeller(id, page);
						MyTaskJson j2t = new MyTaskJson();
						mtList = j2t.json2mytask(json);
						msg.what = BUILD_LIST;
					} else {
						msg.what = BUILD_ERROR;
					}
					// mtList is assigned before this send, so the handler builds the adapter from
					// the finished list.
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void init() {
		imv_mytask_back = (ImageView) findViewById(R.id.imv_mytask_back);
		lv_mytask_task_list = (PullToRefreshListView) findViewById(R.id.lv_mytask_task_list);
		lv_mytask_task_list.setOnItemClickListener(this);
		lv_mytask_task_list.setOnRefreshListener(this);
		imv_mytask_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_mytask_back:
			finish();
			break;
		default:
			break;
		}
	}

	private static final int BUILD_LIST = 98;
	private static final int BUILD_NULL = 0;
	private static final int BUILD_ERROR = 77;
	private static final int BUILD_REFRESH = 79;

	/** 下拉刷新、加载更多监听 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the worker starts, and the worker reads the field when it runs. E.g.
		// after the first load page is 1, a pull requests 2, and an empty reply sets it back to 1.
		page++;
		// 取得ID
		ShareData share = new ShareData(getApplicationContext());
		final int id = share.isLogin();// 我的id
		if (id != -1) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 类型
					GetPersonalData getData = new GetPersonalData();
					String json = getData.getPerson(id);
					UserDetailJson j2user = new UserDetailJson();
					User user = j2user.json2userType(json);
					int type = user.getType();

					MyTaskMessage mytask = new MyTaskMessage();
					Message msg = new Message();
					// 进入对应分支
					if (type == 1) {// 买家
						json = mytask.getMyFormBuyer(id, page);
						MyTaskJson j2t = new MyTaskJson();
						// An empty page becomes BUILD_NULL. A non-empty one travels in msg.obj so
						// that the append to mtList happens on the main thread.
						if (j2t.json2mytask(json).size() == 0) {
							// 没有新数据，通知handler提示
							msg.what = BUILD_NULL;
						} else {
							// 新的数据交给handler在主线程加到列表里
							msg.obj = j2t.json2mytask(json);
							msg.what = BUILD_REFRESH;
						}
					} else if (type == 2) {// 卖家
						json = mytask.getMyFormSeller(id, page);
						MyTaskJson j2t = new MyTaskJson();
						if (j2t.json2mytask(json).size() == 0) {
							msg.what = BUILD_NULL;
						} else {
							msg.obj = j2t.json2mytask(json);
							msg.what = BUILD_REFRESH;
						}
					} else {
						msg.what = BUILD_ERROR;
					}
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			// No login: undo the increment and stop the pull animation.
			page--;
			lv_mytask_task_list.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from mtList: position 1 opens index 0 and position 3
		// opens index 2, while position 0 matches no task.
		for (int i = 0; i < mtList.size() + 1; i++) {
			System.out.println("position:" + position);
			if (position == i + 1) {
				Intent intent = new Intent(this, TaskDetailsActivity.class);
				intent.putExtra("task_id", mtList.get(i).getTask_id());
				startActivity(intent);
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BUILD_NULL:
				Toast.makeText(MyTaskActivity.this, "暂时没有新任务",
						Toast.LENGTH_SHORT).show();
				page--;// 空页不计，下次仍请求这一页
				lv_mytask_task_list.onRefreshComplete();
				break;
			// Also ends any running pull animation before leaving for the extra-information page.
			case BUILD_ERROR:// 失败，跳转到补充信息页面
				lv_mytask_task_list.onRefreshComplete();
				startActivity(new Intent(MyTaskActivity.this,
						RegisteredSecondActivity.class));
				break;
			case BUILD_LIST:// 建立列表
				mtAdapter = new MyTaskAdapter(getApplicationContext(), mtList);
				lv_mytask_task_list.setAdapter(mtAdapter);
				break;
			case BUILD_REFRESH:// 刷新列表
				// Appends the new page and notifies the adapter; mtAdapter must already exist from
				// BUILD_LIST.
				mtList.addAll((List<MyTask>) msg.obj);
				mtAdapter.notifyDataSetChanged();
				lv_mytask_task_list.onRefreshComplete();
				break;
			}
		}
	};

}
