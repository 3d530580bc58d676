/*
 * Takes a recharge amount from the user, asks the server for a payment charge on a background
 * thread, and opens the payment screen with that charge as JSON. The payment screen's answer comes
 * back in onActivityResult. If it reports "success", a second background call reports the recharge
 * for the logged-in user, and the handler shows the server's message as a toast. The `money` field
 * carries the amount from the first request to that later report, so both use the same value.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.pingpp.Charge;
import com.dorbedor.walktogether.util.edit.MyEditStype;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.RechargeJson;
import com.dorbedor.walktogether.util.servlet.AdvanceCash;
import com.dorbedor.walktogether.util.servlet.Recharge;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

public class RechargeActivity extends Activity implements View.OnClickListener {

	private ImageView imv_recharge_back;
	private EditText edt_recharge_money;
	private Button bt_recharge_sure;
	/**
	 * Message code the handler uses to recognise the parsed recharge-report result.
	 */
	private static final int SUCCESS = 89;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		init();
	}

	private void init() {
		imv_recharge_back = (ImageView) findViewById(R.id.imv_recharge_back);
		edt_recharge_money = (EditText) findViewById(R.id.edt_recharge_money);
		bt_recharge_sure = (Button) findViewById(R.id.bt_recharge_sure);
		imv_recharge_back.setOnClickListener(this);
		bt_recharge_sure.setOnClickListener(this);

		// MyEditStype is constructed with the application context, then its static setPricePoint
		// is applied to the amount field.
		new MyEditStype(getApplicationContext());
		MyEditStype.setPricePoint(edt_recharge_money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_recharge_back:
			finish();
			break;
		case R.id.bt_recharge_sure:
			toRecharge();
			break;
		}
	}

	private void toCharge(Charge ch) {
	}

	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Written on the UI thread in toRecharge and read later by the report thread in
	 * onActivityResult; tapping confirm again before payment returns overwrites it.
	 */
	float money;

	private void toRecharge() {
		// Concatenating with "" turns the field's Editable into a String, so an empty field gives
		// "".
		String moneyStr = "" + edt_recharge_money.getText();
		if (moneyStr.equals("")) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
		} else {
			// The text is parsed as a float, e.g. "12.5" becomes 12.5f.
			money = Float.parseFloat(moneyStr);
			// The charge request is a network call, so it runs on a worker thread rather than the
			// main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					AdvanceCash advan = new AdvanceCash();
					String json = advan.tocash(money, "充值");
					// A null reply means no charge was obtained; the dialog has to be built on the
					// UI thread, hence runOnUiThread.
					if (json == null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showMsg("请求出错", "请检查URL", "URL无法获取charge");
							}
						});
					} else {
						Log.e("charge", json);
						PingppLog.DEBUG = true;
						Intent intent = new Intent();
						String packageName = getPackageName();
						// The target activity is resolved by class name inside this app's own
						// package, e.g. package "p" gives "p.wxapi.WXPayEntryActivity".
						ComponentName componentName = new ComponentName(
								packageName, packageName + ".wxapi.WXPayEntryActivity");
						intent.setComponent(componentName);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
						// The request code Pingpp.REQUEST_CODE_PAYMENT is how onActivityResult
						// recognises the answer to this launch.
						startActivityForResult(intent,
								Pingpp.REQUEST_CODE_PAYMENT);
					}
				}
			}).start();
		}

	}

	/**
	 * Joins the title and each non-empty message with newlines, e.g. ("fail", "", "x") gives
	 * "fail\nx"; the dialog title itself is always the fixed prompt string.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The confirm button is re-enabled for every returned result, whatever the request code.
		bt_recharge_sure.setEnabled(true);

		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// Starts as "" so that a non-OK result code falls through the equals check below
			// without a null.
			String result = "";
			if (resultCode == Activity.RESULT_OK) {
				result = data.getExtras().getString("pay_result");
				String error_msg = data.getExtras().getString("error_msg"); // 错误信息
				String extra_msg = data.getExtras().getString("extra_msg"); // 额外信息
				showMsg(result, error_msg, extra_msg);

			}
			// Only the exact value "success" triggers the report; any other pay_result only shows
			// the dialog.
			if (result.equals("success")) {
				ShareData share = new ShareData(getApplicationContext());
				// The int returned by ShareData.isLogin is passed on as the user id; it is final
				// so the worker thread can capture it.
				final int user_id = share.isLogin();

				new Thread(new Runnable() {

					@Override
					public void run() {
						Recharge recharge = new Recharge();
						String json = recharge.toRecharge(user_id, money);
						System.out.println("充值分成接口json：" + json);
						RechargeJson j2r = new RechargeJson();
						RebackMessage reback = j2r.json2recharge(json);
						Message msg = new Message();
						msg.obj = reback;
						msg.what = SUCCESS;
						// The handler was created on the main thread, so the toast in
						// handleMessage runs there.
						handler.sendMessage(msg);
					}
				}).start();

			}
		}

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				RebackMessage reback = (RebackMessage) msg.obj;
				Toast.makeText(RechargeActivity.this, reback.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;

			}
		}
	};

}
