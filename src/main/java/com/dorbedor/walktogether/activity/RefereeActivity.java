/*
 * Shows two inviter names for the user whose id arrives as the "user_id" string extra. A worker
 * thread fetches the referee JSON, parses it into a Referee and posts it to the handler, which
 * fills the two text views. init runs before initview so the text views are already bound when the
 * posted message arrives.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.Referee;
import com.dorbedor.walktogether.util.json.RefereeJson;
import com.dorbedor.walktogether.util.servlet.GetReferee;

public class RefereeActivity extends Activity implements View.OnClickListener {
	private ImageView imv_referee_back;
	private TextView tv_referee_one;
	private TextView tv_referee_two;
	/**
	 * Message code for the parsed Referee result.
	 */
	private static final int GET_REFEREE= 6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referee);
		init();
		initview();
	}

	private void initview() {
		Intent intent =getIntent();
		// getStringExtra returns null when the extra is absent, and that value is passed on to the
		// request unchanged.
		final String user_id = intent.getStringExtra("user_id");
		System.out.println("user_id :"+user_id);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GetReferee getRef =new GetReferee();
				String json =getRef.getReferee(user_id);
				System.out.println(json);
				RefereeJson reJson =new RefereeJson();
				Referee re=reJson.json2referee(json);
				Message msg =new Message();
				msg.what =GET_REFEREE;
				msg.obj=re;
				handler.sendMessage(msg);
			}
		}).start();
			
	}

	private void init() {
		imv_referee_back = (ImageView) findViewById(R.id.imv_referee_back);
		imv_referee_back.setOnClickListener(this);
		tv_referee_one = (TextView) findViewById(R.id.tv_referee_one);
		tv_referee_two = (TextView) findViewById(R.id.tv_referee_two);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_referee_back:
			finish();
			break;
		}

	}

	/**
	 * Initialised when the activity is constructed, on the main thread, so its handleMessage runs
	 * on the UI thread.
	 */
	Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case GET_REFEREE:
			Referee re=(Referee) msg.obj;
			// The first text view gets getMyInviter and the second gets getOtherInviter.
			tv_referee_one.setText(re.getMyInviter());
			tv_referee_two.setText(re.getOtherInviter());
			break;

		default:
			break;
		}
			
		}
		
	};
}
