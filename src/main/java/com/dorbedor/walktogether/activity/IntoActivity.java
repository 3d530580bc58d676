/*
 * Collects a store registration form, charges a package fee through Ping++ and, after a successful
 * payment, submits the form. Confirm disables the button and validates through isFillInTheRight. A
 * worker thread then requests a charge for the chosen package and launches the payment activity.
 * onActivityResult re-enables the button and, on "success", sends the stored fields and passes the
 * parsed User to the Handler for a toast. The field msg carries the form from validation to the
 * post-payment submission, so it is filled before payment starts.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.IntoJson;
import com.dorbedor.walktogether.util.servlet.AdvanceCash;
import com.dorbedor.walktogether.util.servlet.SendIntoMessage;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

public class IntoActivity extends Activity implements View.OnClickListener {

	private ImageView imv_registered_second_back;
	private EditText edt_into_name;
	private EditText edt_into_phone;
	private EditText edt_into_weichat;
	private EditText edt_into_store_name;
	private EditText edt_into_store_wangwang;
	private EditText edt_into_referees;
	private RadioGroup rg_into_month;
	private RadioButton rb_into_alibaba;
	private RadioButton rb_into_taobao;
	private RadioButton rb_into_onemonth;
	private RadioButton rb_into_sixmonth;
	private RadioButton rb_into_twelvemonth;
	private CheckBox cb_into_agree;
	private Button bt_into_sure;
	
	/**
	 * Ten slots are filled by isFillInTheRight in a fixed order: user id, user type, name, phone,
	 * WeChat, store type, store name, wangwang, referees and month.
	 */
	String[] msg= new String[10];
		private final int INTO_SUCCESS_TO_REBACK=8;
		
		/**
		 * Runs on the main thread, where the toast with the submission result can be shown.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INTO_SUCCESS_TO_REBACK:
					User user=(User) msg.obj;
					Toast.makeText(IntoActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			};
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_into);
		init();
	}
	private void init(){
		imv_registered_second_back=(ImageView) findViewById(R.id.imv_registered_second_back);
		imv_registered_second_back.setOnClickListener(this);
		edt_into_name=(EditText) findViewById(R.id.edt_into_name);
		edt_into_phone=(EditText) findViewById(R.id.edt_into_phone);
		edt_into_weichat=(EditText) findViewById(R.id.edt_into_weichat);
		edt_into_store_name=(EditText) findViewById(R.id.edt_into_store_name);
		edt_into_store_wangwang=(EditText) findViewById(R.id.edt_into_store_wangwang);
		edt_into_referees=(EditText) findViewById(R.id.edt_into_referees);
		rg_into_month=(RadioGroup) findViewById(R.id.rg_into_month);
		rb_into_alibaba=(RadioButton) findViewById(R.id.rb_into_alibaba);
		rb_into_taobao=(RadioButton) findViewById(R.id.rb_into_taobao);
		
		rb_into_onemonth=(RadioButton) findViewById(R.id.rb_into_onemonth);
		rb_into_sixmonth=(RadioButton) findViewById(R.id.rb_into_sixmonth);
		rb_into_twelvemonth=(RadioButton) findViewById(R.id.rb_into_twelvemonth);
		rb_into_onemonth.setOnClickListener(this);
		rb_into_sixmonth.setOnClickListener(this);
		rb_into_twelvemonth.setOnClickListener(this);
		cb_into_agree=(CheckBox) findViewById(R.id.cb_into_agree);
		bt_into_sure=(Button) findViewById(R.id.bt_into_sure);
		bt_into_sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.imv_registered_second_back:
				finish();
				break;
			case R.id.rb_into_onemonth:
				mutex(v.getId());
				break;
			case R.id.rb_into_sixmonth:
				mutex(v.getId());
				break;
			case R.id.rb_into_twelvemonth:
				mutex(v.getId());
				break;
			case R.id.bt_into_sure:
				// Disabled to block repeat taps; it is re-enabled on a validation error, on a
				// charge failure, or when the payment activity returns.
				bt_into_sure.setEnabled(false);
				sendIntoMessage();
				break;
		}
	}
	
	private void sendIntoMessage() {
		final String[] msg=isFillInTheRight();
		// A one-element array carries a validation error message; a complete form returns the
		// ten-element field array instead.
		if(msg.length==1){
			bt_into_sure.setEnabled(true);
			Toast.makeText(this, msg[0], Toast.LENGTH_SHORT).show();
		}else{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					float money=0;
					// Maps the package month to the amount charged: "1" gives 168, "6" gives 888
					// and "12" gives 1668. Any other value leaves 0.
					if(msg[9].equals("1")){
						money=168;
					}else if(msg[9].equals("6")){
						money=888;
					}else if(msg[9].equals("12")){
						money=1668;
					}
					AdvanceCash cash=new AdvanceCash();
					String json=cash.tocash(money, "充值");
					
			
					if (json == null) {
						// dialogs must be shown on the UI thread
						IntoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bt_into_sure.setEnabled(true);
								showMsg("请求出错", "请检查URL", "URL无法获取charge");
							}
						});
					} else {
						Log.e("charge", json);
						PingppLog.DEBUG = true;
						Intent intent = new Intent();
						String packageName = getPackageName();
						ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
						intent.setComponent(componentName);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
						// Passes the charge JSON under the extra name the payment activity reads;
						// the outcome returns in onActivityResult with
						// Pingpp.REQUEST_CODE_PAYMENT.
						IntoActivity.this.startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
					}
				
				}
			}).start();
		}
	}
	//判断是否有错误输入，返回错误信息或者提交的各项信息
	private String[] isFillInTheRight(){
		// Checks run in order and the first failure wins: name, phone, WeChat, agreement box,
		// package, then store type. user_id falls back to -1 when nothing is stored in "lws", and
		// user_type is always "2".
		String[] error=new String[1];
		SharedPreferences sp=getSharedPreferences("lws", MODE_PRIVATE);
		int user_id=sp.getInt("user_id", -1);
		String user_type="2";
		
		String userName=""+edt_into_name.getText();
		String phone=""+edt_into_phone.getText();
		String weChat=""+edt_into_weichat.getText();
		if(userName.equals("")){
			error[0]="请输入真实姓名";
		}
		else if(phone.equals("")){
			error[0]="请输入手机号码";
		}
		else if(weChat.equals("")){
			error[0]="请输入微信号";
		}
		else if(cb_into_agree.isChecked()==false){
			error[0]="请阅读《一起行网商城用户注册协议》";
		}else
		{
			if(buyMonth()==-1){
				error[0]="请选择一个套餐";
			}else
			{
				int store_type;
				if(rb_into_alibaba.isChecked()){
					store_type=2;
				}else if(rb_into_taobao.isChecked()){
					store_type=1;
				}else{
					error[0]="请选择一个店铺类型";
					return error;
				}
				
				String storeName=""+edt_into_store_name.getText();
				String wangwang=""+edt_into_store_wangwang.getText();
				String referees=""+edt_into_referees.getText();
				String month=""+buyMonth();
				
				msg[0]=""+user_id;
				msg[1]=""+user_type;
				msg[2]=""+userName;
				msg[3]=""+phone;
				msg[4]=""+weChat;
				msg[5]=""+store_type;
				msg[6]=""+storeName;
				msg[7]=""+wangwang;
				msg[8]=""+referees;
				msg[9]=""+month;
				
				// Returns the shared field array itself, so the payment thread and
				// onActivityResult later read these same values.
				error=msg;
			}
			
			
		}
		return error;
	}
	
	private int[] rb_month={R.id.rb_into_onemonth,R.id.rb_into_sixmonth,R.id.rb_into_twelvemonth};
	
	/**
	 * Keeps the three month buttons exclusive by hand, unchecking each one whose id differs from
	 * the clicked id; rb_month lists ids in the same order as rbs.
	 */
	private void mutex(int id){
		RadioButton[] rbs={rb_into_onemonth,rb_into_sixmonth,rb_into_twelvemonth};
		for(int i=0;i<rbs.length;i++){
			if(id!=rb_month[i])
				rbs[i].setChecked(false);
		}
	}
	private int buyMonth(){
		RadioButton[] buttons={rb_into_onemonth,rb_into_sixmonth,rb_into_twelvemonth};
		int month=-1;
		// Takes the first checked button in the order one, six, twelve, and gives -1 when none is
		// checked, which isFillInTheRight reports as no package chosen.
		month=rb_into_onemonth.isChecked()?1:rb_into_sixmonth.isChecked()?6:rb_into_twelvemonth.isChecked()?12:-1;
		return month;
	}
	/**
	 * 显示钱款信息
	 * @param title
	 * @param msg1
	 * @param msg2
	 */
	public void showMsg(String title, String msg1, String msg2) {
		// Starts from the title and adds each non-null, non-empty message on its own line.
		String str = title;
		if (null !=msg1 && msg1.length() != 0) {
			str +="\n" +msg1;
		}
		if (null !=msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
       
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
	
	/**
	 * onActivityResult 获得支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-enabled on every return, whatever the payment outcome.
		bt_into_sure.setEnabled(true);
		//支付页面返回处理
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// result stays empty unless the code is RESULT_OK, so any other result skips the
			// submission below.
			String result="";
			if (resultCode == Activity.RESULT_OK) {
				 result = data.getExtras().getString("pay_result");			
				/* 支付异常信息 */
				String errorMs=data.getExtras().getString("error_msg");
				String extraMs=data.getExtras().getString("extra_msg");
				showMsg(result, errorMs, extraMs);	
				
			}
			if(result.equals("success")){
				// Sends the ten fields stored before payment; the parsed User reaches the toast
				// through the handler.
				SendIntoMessage send=new SendIntoMessage();
				String json=send.sendIntoMsg(msg);
				User user;
				IntoJson inJson=new IntoJson();
				user=inJson.json2user(json);
				System.out.println("入驻返回的字符串"+json);
				
				Message msg=new Message();
				msg.what=INTO_SUCCESS_TO_REBACK;
				msg.obj=user;
				handler.sendMessage(msg);
			}
			
		}
	}
}
