/*
 * Logs the newly registered user in with the "user_name" and "password" extras and then offers two
 * follow-on screens. A worker thread fetches and parses the login reply into `user`. Only when the
 * reply's message equals the expected login-success text is it posted to the handler, which saves
 * the login flag, message and user id to the "lws" preferences. The "in" row opens IntoActivity
 * with that user id once `user` has been set.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.UserJson;
import com.dorbedor.walktogether.util.servlet.GetUserData;

public class RegisteredSecondActivity extends Activity implements
		View.OnClickListener {
    
	
	private RelativeLayout rel_to_in;
	private RelativeLayout rl_to_getmoney;
	private ImageView imv_registered_second_back;
	private String jsonStr = "";
	/**
	 * Assigned on the worker thread whatever message the reply carries, so the "in" row can
	 * proceed even when the success message did not match.
	 */
	private User user;
	private final int LOGIN_SUCCESS_TO_REBACK = 8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered_second);
		init();
		initview();
	}

	private void initview() {
		Intent it = getIntent();
		String phonenumber = it.getStringExtra("user_name");
		String password = it.getStringExtra("password");
		sendUserMessage(phonenumber, password);
	}

	/**
	 * 发送登录的消息
	 * 
	 * @param phonenumber
	 * @param password
	 */
	private void sendUserMessage(final String phonenumber,
			final String password) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				GetUserData getUserData = new GetUserData();
				jsonStr = getUserData.getUser(phonenumber, password);
				UserJson userJson = new UserJson();
				System.out.println("登陆成功的json字符串：" + jsonStr);
				user = userJson.json2user(jsonStr);
				// The match is exact; any other message leaves the preferences untouched.
				if (user.getMessage().equals("登陆成功")) {
					Message msg = new Message();
					msg.what = LOGIN_SUCCESS_TO_REBACK;
					msg.obj = user;
					handler.sendMessage(msg);
					}
			}
		}).start();
	}

	private void init() {
		imv_registered_second_back = (ImageView) findViewById(R.id.imv_registered_second_back);
		rel_to_in = (RelativeLayout) findViewById(R.id.rel_to_in);
		rl_to_getmoney = (RelativeLayout) findViewById(R.id.rl_to_getmoney);
		imv_registered_second_back.setOnClickListener(this);
		rel_to_in.setOnClickListener(this);
		rl_to_getmoney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_registered_second_back:
			finish();
			break;
		case R.id.rel_to_in:
			if (user == null) {// 登录请求未返回时忽略
				break;
			}
			Intent intent = new Intent(RegisteredSecondActivity.this,
					IntoActivity.class);
			// The id is put as an int extra.
			intent.putExtra("user_id", user.getUser_id());
			startActivity(intent);
			break;
		case R.id.rl_to_getmoney:
			startActivity(new Intent(RegisteredSecondActivity.this,
					MakemoneyActivity.class));
			break;
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS_TO_REBACK:
				User p = (User) msg.obj;
				// Each of the three keys is committed right after it is written: isLogin true, the
				// message, and the user id.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"lws", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isLogin", true);
				editor.commit();
				editor.putString("message", p.getMessage());
				editor.commit();
				editor.putInt("user_id", p.getUser_id());
				editor.commit();
				break;
			}
		}
	};
}
