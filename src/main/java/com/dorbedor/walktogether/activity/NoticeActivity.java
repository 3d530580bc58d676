/*
 * Lists the notices of the logged-in user. initview reads the user id through ShareData and stops
 * with a toast when it is -1. Otherwise a worker thread fetches the JSON with MyNotice, parses it
 * with MyInformJson and posts the MyInform list to the main-thread handler. The handler keeps the
 * list in inList, attaches a NoticeAdapter that shows each notice's message, and toasts when the
 * list is empty. The back image finishes the activity.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.MyInform;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.MyInformJson;
import com.dorbedor.walktogether.util.servlet.MyNotice;

import java.util.List;

/**
 * 我的通知：列出当前登录用户的通知
 * 
 */
public class NoticeActivity extends Activity implements View.OnClickListener{
	private ImageView imv_notice_back;
	private ListView lv_notice_list;
	/**
	 * Last list delivered by the handler; written only on the main thread.
	 */
	List<MyInform> inList;
	private static final int SHOW_NOTICE = 0x30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		init();
		initview();
	}

	private void init(){
		imv_notice_back = (ImageView) findViewById(R.id.imv_notice_back);
		lv_notice_list = (ListView) findViewById(R.id.lv_notice_list);
		
		imv_notice_back.setOnClickListener(this);
	}

	private void initview() {
		ShareData share = new ShareData(getApplicationContext());
		final int user_id = share.isLogin();
		// -1 means nobody is logged in, so there is nothing to ask the server for.
		if (user_id == -1) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// 请求和解析在子线程，结果交给主线程显示
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MyNotice notice = new MyNotice();
				String json = notice.getNotice(user_id, 1);
				System.out.println("我的通知：" + json);
				MyInformJson j2i = new MyInformJson();
				// Parsing runs here, off the main thread, so the handler only has to attach the
				// result.
				List<MyInform> list = j2i.json2Inform(json);
				Message msg = new Message();
				msg.what = SHOW_NOTICE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NOTICE:
				inList = (List<MyInform>) msg.obj;
				lv_notice_list.setAdapter(new NoticeAdapter(NoticeActivity.this, inList));
				// An empty list still gets an adapter, so the view is cleared and the toast
				// explains the blank screen.
				if (inList.size() == 0) {
					Toast.makeText(NoticeActivity.this, "暂时没有通知", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imv_notice_back:
			finish();
			break;
		}
	}

	/**
	 * 通知列表适配器：每行显示一条通知的内容
	 */
	static class NoticeAdapter extends BaseAdapter {

		private Context context;
		private List<MyInform> list;

		NoticeAdapter(Context context, List<MyInform> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView shows nothing instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_notice_item_message;
			// Rows are recycled: a row is inflated only when none is offered, and its message
			// TextView is kept as the tag so later reuse skips the lookup.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_notice, parent, false);
				tv_notice_item_message = (TextView) convertView.findViewById(R.id.tv_notice_item_message);
				convertView.setTag(tv_notice_item_message);
			} else {
				tv_notice_item_message = (TextView) convertView.getTag();
			}
			// Set every time, because a recycled row still shows its previous notice.
			tv_notice_item_message.setText(list.get(position).getMessage());
			return convertView;
		}
	}

}
