/*
 * Lets the logged-in user request a cash withdrawal. On start it checks login through ShareData:
 * -1 means no user, so it toasts "请登录" and finishes. Otherwise it shows the "allmoney" float extra
 * as the available balance. "Take all" copies that balance into the amount field. The confirm
 * button parses the amount and, when a user is logged in and the amount is at least 1, sends it
 * with SendTakeCash on a background thread. The JSON reply becomes a RebackMessage that the
 * main-thread handler shows as a toast.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.util.edit.MyEditStype;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.CommonRebackMessage;
import com.dorbedor.walktogether.util.servlet.SendTakeCash;

/**
 * 提现
 * 
 */
public class TakeCashActivity extends Activity implements View.OnClickListener{
	private ImageView imv_takecash_back;
	private EditText edt_takecash_moneynumber;
	private TextView tv_takecash_takeall;
	private TextView tv_takecash_money;
	private Button bt_takecash_sure;
	
	private static final int MONEY = 0x2d;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takecash);
		init();
		initview();
	}
	
	private void initview() {
		ShareData share = new ShareData(getApplicationContext());
		int user_id = share.isLogin();
		if(user_id!=-1){
		Intent intent = getIntent();
		// A missing extra falls back to 0, which the text view shows as "0.0".
		float allmoney =intent.getFloatExtra("allmoney", 0);
		tv_takecash_money.setText(allmoney+"");
		}else{
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void init() {
		imv_takecash_back = (ImageView) findViewById(R.id.imv_takecash_back);
		edt_takecash_moneynumber = (EditText) findViewById(R.id.edt_takecash_moneynumber);
		tv_takecash_takeall = (TextView) findViewById(R.id.tv_takecash_takeall);
		tv_takecash_money = (TextView) findViewById(R.id.tv_takecash_money);
		bt_takecash_sure = (Button) findViewById(R.id.bt_takecash_sure);
		imv_takecash_back.setOnClickListener(this);
		tv_takecash_takeall.setOnClickListener(this);
		bt_takecash_sure.setOnClickListener(this);
		
		//设置输入格式
		MyEditStype mst = new MyEditStype(getApplicationContext());
		mst.setPricePoint(edt_takecash_moneynumber);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imv_takecash_back:
			finish();
			break;
		case R.id.tv_takecash_takeall:
			readyTakeAll();
			break;
		case R.id.bt_takecash_sure:
			takeCash();
			break;
		}
	}
	
	/**
	 * 申请提现
	 */
	private void takeCash() {
		ShareData share = new ShareData(getApplicationContext());
		// Login is read again at submit time rather than reusing the check from initview; final
		// lets the worker thread capture it.
		final int user_id = share.isLogin();
		// Parsed from the field's text, e.g. "12.5" gives 12.5, which passes the check below,
		// while "0.5" fails it.
		final float money =Float.parseFloat(""+edt_takecash_moneynumber.getText());
		// When no user is logged in or the amount is below 1, nothing is sent and no message is
		// shown.
		if(user_id!=-1&&money>=1){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					SendTakeCash takeCash = new SendTakeCash();
					String json =takeCash.sendMoney(user_id, money);
					System.out.println("提现 ："+json);
					CommonRebackMessage comm = new CommonRebackMessage();
					RebackMessage back = comm.json2msg(json);
					Message msg = new Message();
					msg.what = MONEY;
					msg.obj = back;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Runs on the main thread, so the server reply parsed on the worker thread is shown here as a
	 * toast.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MONEY:
				RebackMessage message = (RebackMessage)msg.obj;
				Toast.makeText(TakeCashActivity.this, message.getMessage(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 全部提现，准备好按钮调用的值
	 */
	private void readyTakeAll() {
		// Copies the displayed text exactly, e.g. "35.0", so takeCash later parses the same string
		// back into the balance amount.
		String money = ""+tv_takecash_money.getText();
		edt_takecash_moneynumber.setText(money);
	}

}
