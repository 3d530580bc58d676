/*
 * Shows the user's balance and opens the money detail and cash-out pages. If a user id is stored,
 * a worker thread fetches the person record and parses its money field into a User. The handler
 * keeps that User in me and displays the amount, and cash-out opens only once me is set.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;

public class MyPurseActivity extends Activity implements OnClickListener {
	private ImageView imv_mypurse_back, imv_mypurse_to_moneydetail;
	private RelativeLayout rl_mypurse_takecash;
	private TextView tv_mypurse_money;
	/**
	 * Null until SHOW_MONEY arrives; until then a cash-out tap does nothing.
	 */
	User me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypurse);

		init();
		initview();
	}

	// 初始化
	private void initview() {
		ShareData share = new ShareData(getApplicationContext());
		final int user_id = share.isLogin();
		// -1 means no stored login, so nothing is fetched and the balance text keeps its layout
		// value.
		if (user_id != -1) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					GetPersonalData getUser = new GetPersonalData();
					String json = getUser.getPerson(user_id);
					UserDetailJson j2u = new UserDetailJson();
					User user = j2u.json2userMoney(json);

					Message msg = new Message();
					msg.obj = user;
					msg.what = SHOW_MONEY;
					handler.sendMessage(msg);
				}
			}).start();

		}
	}

	// 初始化控件
	private void init() {
		imv_mypurse_back = (ImageView) findViewById(R.id.imv_mypurse_back);
		tv_mypurse_money = (TextView) findViewById(R.id.tv_mypurse_money);
		imv_mypurse_to_moneydetail = (ImageView) findViewById(R.id.imv_mypurse_to_moneydetail);
		rl_mypurse_takecash = (RelativeLayout) findViewById(R.id.rl_mypurse_takecash);

		imv_mypurse_back.setOnClickListener(this);
		imv_mypurse_to_moneydetail.setOnClickListener(this);
		rl_mypurse_takecash.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imv_mypurse_back:
			finish();
			break;
		case R.id.imv_mypurse_to_moneydetail:// 进入钱包明细页面
			startActivity(new Intent(this, MoneyDetailActivity.class));
			break;
		case R.id.rl_mypurse_takecash:// 进入提现页面
			// 金额尚未加载
			if (me == null) {
				break;
			}
			float allmoney = me.getMoney();
			intent = new Intent(this, TakeCashActivity.class);
			// The balance is passed as a float extra under "allmoney", so the receiving page must
			// read it as a float.
			intent.putExtra("allmoney", allmoney);
			startActivity(intent);
			break;
		}
	}

	private static final int SHOW_MONEY = 45;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_MONEY:// 展示金额
				me = (User) msg.obj;
				// The amount is prefixed with a yuan sign, e.g. 12.5 shows as "￥12.5".
				tv_mypurse_money.setText("￥" + me.getMoney());
				break;
			}
		}
	};
}
