/*
 * Stand-in for the Ping++ Android SDK, which no registry serves: the payment screen the
 * manifest declares (and aliases as <package>.wxapi.WXPayEntryActivity). It takes no money.
 * It reads the charge from the extra EXTRA_CHARGE and at once finishes with RESULT_OK and the
 * extras pay_result, error_msg and extra_msg. It answers unpaid ("fail"); only a test's own
 * call to setPaidForTests(true) makes it answer "success".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {

	private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static boolean paidForTests = false;

	//测试专用：让支付页面回答 "success"
	public static void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		if (PingppLog.DEBUG)
			Log.d("PaymentActivity", "charge: " + charge);

		Intent data = new Intent();
		// Never answers "cancel", which the Ping++ SDK gives when the user backs out.
		if (paidForTests) {
			data.putExtra("pay_result", "success");
			data.putExtra("error_msg", "");
		} else {
			data.putExtra("pay_result", "fail");
			data.putExtra("error_msg", "stand-in: no payment was made");
		}
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
