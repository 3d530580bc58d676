/*
 * Runs the first registration step: request a verification code for a valid phone number, then
 * check the form and submit the new account. Requesting a code starts a 60-second countdown on the
 * button and a background request; the parsed Code arrives in the handler, which stores it in
 * `code` and marks it usable through codeStr. next checks the fields against that Code before
 * sending the registration on a worker thread. On status 1 it opens RegisteredSecondActivity with
 * the credentials kept in `re`; on any other status it toasts the server message.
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
import com.dorbedor.walktogether.bean.Code;
import com.dorbedor.walktogether.bean.Registered;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.format.Judge;
import com.dorbedor.walktogether.util.json.CodeJson;
import com.dorbedor.walktogether.util.json.SimpleRegisteredJson;
import com.dorbedor.walktogether.util.servlet.GetCode;
import com.dorbedor.walktogether.util.servlet.SendRegisteredData;

public class RegisteredActivity extends Activity implements View.OnClickListener{

private ImageView imv_registered_back;
private EditText edt_registered_phonenumber;
private Button bt_registered_getcode;
private EditText edt_registered_code;
private EditText edt_registered_password1;
private EditText edt_registered_password2;
private Button bt_registered_next;
private TextView tv_registered_tologin;
private Code code;
/**
 * "-1" means no usable code and "1" means a code has arrived; the countdown sets it back to "-1"
 * at zero, so next rejects a code older than the countdown even though `code` is still set.
 */
private String codeStr="-1";
/**
 * Message codes the handler switches on; each is distinct so every background result is routed to
 * its own case.
 */
private final int REGISTERED_SUCCESS_TO_NEXT=8;
private final int GETCODE_SUCCESS_TO_CONTINUE=7;
private final int AGAIN_GET_CODE=6;
private final int REGISTERED_ERROR=0;
private Registered re;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_registered);
	init();
	initview();
}

private void initview() {
	
	
	
}

private void init() {
	imv_registered_back = (ImageView) findViewById(R.id.imv_registered_back);
	imv_registered_back.setOnClickListener(this);
	edt_registered_phonenumber = (EditText) findViewById(R.id.edt_registered_phonenumber);
	edt_registered_code = (EditText) findViewById(R.id.edt_registered_code);
	edt_registered_password1 = (EditText) findViewById(R.id.edt_registered_password1);
	edt_registered_password2 = (EditText) findViewById(R.id.edt_registered_password2);
	bt_registered_next = (Button) findViewById(R.id.bt_registered_next);
	bt_registered_next.setOnClickListener(this);
	tv_registered_tologin = (TextView) findViewById(R.id.tv_registered_tologin);
	tv_registered_tologin.setOnClickListener(this);
	bt_registered_getcode = (Button) findViewById(R.id.bt_registered_getcode);
	bt_registered_getcode.setOnClickListener(this);
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.imv_registered_back:
		finish();
		break;
	case R.id.bt_registered_getcode:
		getRegisteredCode();
		break;
	case R.id.bt_registered_next:
		// Passes the current `code` field, which is null until the first code response has been
		// handled.
		next(code);
		break;
	case R.id.tv_registered_tologin:
		startActivity(new Intent(RegisteredActivity.this,
				LoginActivity.class));
		break;
	}
	
}

/**
 * Makes the button unclickable and grey, then posts one countdown tick per second from a worker
 * thread.
 */
private void changeButtonLook() {
	bt_registered_getcode.setClickable(false);
	bt_registered_getcode.setTextColor(getResources().getColor(R.color.app_gray));
	bt_registered_getcode.setTextSize(8);
	bt_registered_getcode.setBackgroundResource(R.drawable.btn_yanzheng_shape);
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			// Posts 61 ticks, 60 down to 0; the tick with 0 restores the button and expires the
			// code.
			for (int i = 60; i >=0; i--) {
			try {
				Message msg=new Message();
				msg.obj=i;
				msg.what=AGAIN_GET_CODE;
				handler.sendMessage(msg);
				// If the sleep is interrupted, the stack trace is printed and the loop moves on to
				// the next value without waiting the full second.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			}
		}
	}).start();
}

private void getRegisteredCode() {
	final String phonenumber =  "" + edt_registered_phonenumber.getText();
	new Judge();
	// Only a number accepted by Judge.isMobileNO starts the countdown and the request; any other
	// input only shows a toast.
	boolean isNum = Judge.isMobileNO(phonenumber);
	if (isNum) {
		// The countdown starts before the request is sent, whatever the request's outcome.
		changeButtonLook();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				GetCode getCode =new GetCode();
				String json=getCode.getCode(phonenumber);
				System.out.println(json);
				CodeJson codeJson=new CodeJson();
				// This local variable shadows the field; the field is only set by the handler, on
				// the main thread.
				Code code =codeJson.json2code(json);
				Message msg=new Message();
				msg.what=GETCODE_SUCCESS_TO_CONTINUE;
				msg.obj=code;
				handler.sendMessage(msg);
			}
		}).start();
	}else {
		Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
	}

}

/**
 * The checks run in order: empty fields, unequal passwords, no usable code, wrong code, and then a
 * phone number that differs from the one the code was sent to.
 */
private void next(Code co) {
	// co stays null until a verification code has been requested
	String reCode =co != null ? co.getCode() : null;
	String rePhone =co != null ? co.getPhone() : null;
	String phonenumber = "" + edt_registered_phonenumber.getText();

	String codenumber = "" + edt_registered_code.getText();
	String password1 = "" + edt_registered_password1.getText();
	String password2 = "" + edt_registered_password2.getText();
	// clearEdittext empties all four fields, the phone number included.
	if (password1.equals("")||password2.equals("")||phonenumber.equals("")) {
		Toast.makeText(this, "手机、密码不能为空", Toast.LENGTH_SHORT).show();
		clearEdittext();
		
	} else{
		if (!password1.equals(password2)) {
			Toast.makeText(this, "两个密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
			clearEdittext();
		}else {
			// Covers both the case where no code was ever requested and the case where the
			// countdown has expired.
			if (codeStr.equals("-1") || co == null) {
				Toast.makeText(this, "请获取验证码并填写", Toast.LENGTH_SHORT).show();
			}else {
				if (!reCode.equals(codenumber)) {
					Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					clearEdittext();
				} else {
					// E.g. a code requested for one number followed by an edit to the phone field
					// is rejected here, and the fields are not cleared.
					if (!rePhone.equals(phonenumber)) {
						Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					} else {
					   
						// Kept in a field so the handler can read the user name and password after
						// the server accepts them.
						re  =new Registered();
						re.setUser_name(phonenumber);
						re.setPassword(password1);
						sendRegisteredMessage(re);
					  }
				}
			}
			
			
			
		}
	}
	
	
}

private void sendRegisteredMessage(final Registered re) {
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			SendRegisteredData send =new SendRegisteredData();
			String json =send.sendUser(re);
			System.out.println(json);
			SimpleRegisteredJson simple=new SimpleRegisteredJson();
			User user =simple.json2user(json);
			Message msg =new Message();
			// Status 1 counts as success; every other status goes to REGISTERED_ERROR along with
			// the server's message.
			if (user.getStatus()==1) {
				msg.what=REGISTERED_SUCCESS_TO_NEXT;
				msg.obj=user;
				handler.sendMessage(msg);
			}else {
				msg.what=REGISTERED_ERROR;
				msg.obj=user;
				handler.sendMessage(msg);
			}
		}
	}).start();
	
}

Handler handler=new Handler(){

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AGAIN_GET_CODE:
			// The countdown posts i as a boxed Integer.
			int i=(Integer)msg.obj;
			bt_registered_getcode.setText(i+"秒后才能再次获取");
			if (i==0) {
				bt_registered_getcode.setText("获取验证码");
				bt_registered_getcode.setTextSize(15);
				bt_registered_getcode.setTextColor(getResources().getColor(R.color.app_orange));
				bt_registered_getcode.setClickable(true);
				bt_registered_getcode.setBackgroundResource(R.drawable.btn_yanzheng_shape2);
				codeStr="-1";
				}
			break;
		case GETCODE_SUCCESS_TO_CONTINUE:
		  code=(Code) msg.obj;
		  codeStr="1";
		
			break;
		case REGISTERED_SUCCESS_TO_NEXT:
			Intent intent=new Intent(RegisteredActivity.this, RegisteredSecondActivity.class);
			// Hands the same credentials to the next screen, which uses them to log in.
			intent.putExtra("user_name", re.getUser_name());
			intent.putExtra("password", re.getPassword());
			startActivity(intent);
			break;
		case REGISTERED_ERROR:
			User user=(User) msg.obj;
			Toast.makeText(RegisteredActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
};
private void clearEdittext() {
	edt_registered_phonenumber.setText("");
	edt_registered_code.setText("");
	edt_registered_password1.setText("");
	edt_registered_password2.setText("");
}
}
