/*
 * Lists every task from the server and opens the details of a tapped one. onCreate binds the
 * views, then getAll fetches the task JSON on a background thread with AllTaskData and turns it
 * into Task objects with TaskJson. For each task with a non-empty image address it downloads a
 * bitmap with Url2Bitmap and attaches it to the task. It then posts the list to the main-thread
 * handler, which wraps it in a TaskAdapter for the ListView. Tapping a row passes that task's
 * task_id to TaskDetailsActivity.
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
import com.dorbedor.walktogether.adapter.TaskAdapter;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.TaskJson;
import com.dorbedor.walktogether.util.servlet.AllTaskData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskColumnActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView imv_task_column_back;
	private ListView lv_task_column;
	/**
	 * Starts empty and is replaced by the downloaded list once the handler receives it.
	 */
	private List<Task> origin_list = new ArrayList<Task>();
	private TaskAdapter tAdapter;
	private List<Task> alltasklist;
	private static final int SHOW_TASK = 0x5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_column);
		init();
		initview();
	}
	private void initview() {
		getAll();
	}
	

	/**
	 * 从服务器获得所有的任务数据
	 */
	private void getAll() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				AllTaskData all = new AllTaskData();
				String json = all.getAlltask();
				System.out.println("任务fragment：" + json);
				TaskJson tJson = new TaskJson();
				// Filled on the worker thread. onItemClick reads it on the main thread, but rows
				// only exist after the handler has set the adapter, so taps always see the loaded
				// list.
				alltasklist = tJson.json2task(json);
				for (int i = 0; i < alltasklist.size(); i++) {
					// An empty image string skips the download, and a failed download only leaves
					// that task without a bitmap while the loop goes on.
					if(!alltasklist.get(i).getImage().equals("")){
					Url2Bitmap ub = new Url2Bitmap();
					Bitmap bitmap;
					try {
						bitmap = ub.srcToPicture(alltasklist.get(i)
								.getImage(),4);
						alltasklist.get(i).setBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
				}
				Message msg = new Message();
				msg.what = SHOW_TASK;
				msg.obj = alltasklist;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_TASK:
				origin_list = (List<Task>) msg.obj;
				tAdapter = new TaskAdapter(getApplication(), origin_list);
				lv_task_column.setAdapter(tAdapter);
				// Both fields now point to the same list, so row positions in the adapter match
				// indices used in onItemClick.
				alltasklist = origin_list;
				break;
			}
		};
	};
	
	
	private void init() {
		imv_task_column_back = (ImageView) findViewById(R.id.imv_task_column_back);
		lv_task_column = (ListView) findViewById(R.id.lv_task_column);
		imv_task_column_back.setOnClickListener(this);
		lv_task_column.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imv_task_column_back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Matches the tapped position to a list index, e.g. position 2 opens the task at index 2,
		// and only that one match starts TaskDetailsActivity.
		for (int i = 0; i < alltasklist.size(); i++) {
		if(position ==i){
		int task_id = alltasklist.get(i).getTask_id();
		Intent intent = new Intent(TaskColumnActivity.this, TaskDetailsActivity.class);
		intent.putExtra("task_id", task_id);
		startActivity(intent);
		}
		}
	}

}
