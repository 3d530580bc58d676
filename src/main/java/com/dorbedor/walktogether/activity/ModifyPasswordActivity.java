/*
 * Lets a user reset a password by phone verification. A code request checks the phone number,
 * starts a 60-second countdown on the request button and fetches a code from the server on a
 * worker thread. The confirm button compares the typed phone and code against that fetched Code
 * before sending the new password. Worker threads never touch views: they post results to the
 * main-thread handler, which stores the Code, sets codeStr, updates the countdown label and, after
 * a successful change, marks the stored login as signed out.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.Code;
import com.dorbedor.walktogether.bean.ModifyPassword;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.format.Judge;
import com.dorbedor.walktogether.util.json.CodeJson;
import com.dorbedor.walktogether.util.json.SimpleRegisteredJson;
import com.dorbedor.walktogether.util.servlet.GetCode;
import com.dorbedor.walktogether.util.servlet.SendModifyPasswordMessage;

public class ModifyPasswordActivity extends Activity implements OnClickListener {
	private ImageView imv_modify_back;
	private EditText edt_modify_phone, edt_modify_code, edt_modify_newpassword;
	private Button bt_modify_code, bt_modify_sure;
	/**
	 * Last Code returned by the server; set only by the handler on a successful request and null
	 * until then.
	 */
	private Code code;
	/**
	 * "-1" means no usable code and "1" means one has arrived. When the countdown reaches 0 it is
	 * reset to "-1", so a fetched code is accepted only inside that 60-second window.
	 */
	private String codeStr = "-1";// 默认为-1，得到验证码后更改为1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		
		init();
		initview();
	}

	private void initview() {
		
	}

	// 初始化控件
	private void init() {
		imv_modify_back = (ImageView) findViewById(R.id.imv_modify_back);
		imv_modify_back.setOnClickListener(this);

		edt_modify_phone = (EditText) findViewById(R.id.edt_modify_phone);
		edt_modify_code = (EditText) findViewById(R.id.edt_modify_code);
		edt_modify_newpassword = (EditText) findViewById(R.id.edt_modify_newpassword);

		bt_modify_code = (Button) findViewById(R.id.bt_modify_code);
		bt_modify_code.setOnClickListener(this);
		bt_modify_sure = (Button) findViewById(R.id.bt_modify_sure);
		bt_modify_sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_modify_back:
			finish();
			break;
		case R.id.bt_modify_code:
			// 获取验证码，调用发送服务器发送验证码
			getModifyCode();
			break;
		case R.id.bt_modify_sure:
			// 确定更改，调用发送服务器进行更改密码
			sure(code);
			break;

		default:
			break;
		}
	}

	private void sure(Code co) {
		String reCode = co == null ? null : co.getCode();
		String rePhone = co == null ? null : co.getPhone();

		// Prefixing "" turns each Editable into a String, so the emptiness checks below compare
		// text rather than objects.
		String phonenumber = "" + edt_modify_phone.getText();
		String codenumber = "" + edt_modify_code.getText();
		String password = "" + edt_modify_newpassword.getText();
		// The checks run in order: empty phone or password (clears all fields), then no code
		// fetched, then code mismatch (clears all fields), then phone mismatch (keeps fields). The
		// phone that asked for the code must therefore be the one whose password changes, e.g. a
		// code fetched for one number and then an edited number gives "请输入正确的手机号".
		if (!password.equals("") && !phonenumber.equals("")) {
			// codeStr becomes "1" in the same handler step that stores code, so past this check
			// reCode and rePhone come from a non-null Code.
			if (codeStr.equals("-1")) {
				Toast.makeText(this, "请获取验证码并填写", Toast.LENGTH_SHORT).show();
			} else if (!reCode.equals(codenumber)) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				clearEdittext();
			} else if (!rePhone.equals(phonenumber)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				// Only the phone, as user name, and the new password are sent; the verification
				// code is not part of the request.
				ModifyPassword mo = new ModifyPassword();
				mo.setUser_name(phonenumber);
				mo.setPassword(password);
				sendModifyMessage(mo);
			}
		} else {
			Toast.makeText(this, "手机、密码不能为空", Toast.LENGTH_SHORT).show();
			clearEdittext();
		}
	}

	/**
	 * Message codes for the handler below; the values only need to be distinct within this class.
	 */
	private static final int REGISTERED_ERROR = 3;// 注册失败
	private static final int REGISTERED_SUCCESS_TO_NEXT = 4;// 注册成功进入下一部
	private static final int GETCODE_SUCCESS_TO_CONTINUE = 1;// 已获取验证码
	private static final int GETCODE_SUCCESS_BUT_BAN = 5;// 获取验证码成功但该号码达到获取上限当天内有效
	private static final int AGAIN_GET_CODE = 2;// 重新获取验证码

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTERED_ERROR:// 注册失败
				Toast.makeText(ModifyPasswordActivity.this, "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			case REGISTERED_SUCCESS_TO_NEXT:// 注册成功进入下一部
				Toast.makeText(ModifyPasswordActivity.this, "修改成功，请重新登录",
						Toast.LENGTH_SHORT).show();
				// A successful change writes to the "lws" preferences that the user is logged out:
				// isLogin false, message "未登录" and user_id -1, committing after each put.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"lws", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isLogin", false);
				editor.commit();
				editor.putString("message", "未登录");
				editor.commit();
                editor.putInt("user_id", -1);
                editor.commit();
				break;
			case GETCODE_SUCCESS_TO_CONTINUE:// 已获取验证码
				code = (Code) msg.obj;
				codeStr = "1";
				break;
			case AGAIN_GET_CODE:// 重新获取验证码
				// Countdown tick from changeButtonLook. The label shows the remaining seconds, and
				// at 0 it restores the button's text, size, colour, background and clickability,
				// and invalidates any fetched code.
				int i = (Integer) msg.obj;
				bt_modify_code.setText(i + "秒后才能再次获取");
				if (i == 0) {// 重新启用验证码
					bt_modify_code.setText("获取验证码");
					bt_modify_code.setTextSize(15);
					bt_modify_code.setTextColor(getResources().getColor(
							R.color.app_orange));
					bt_modify_code.setClickable(true);
					bt_modify_code
							.setBackgroundResource(R.drawable.btn_yanzheng_shape2);
					codeStr = "-1";
				}
				break;
			// The Code is not stored in this case, so codeStr stays "-1" and confirming still asks
			// for a code.
			case GETCODE_SUCCESS_BUT_BAN:// 获取验证码成功但该号码达到获取上限当天内有效
				Toast.makeText(ModifyPasswordActivity.this, "超过当天请求上限，请隔日再试",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	// 发送更改信息
	private void sendModifyMessage(final ModifyPassword mo) {
		// The request runs off the main thread. A parsed status of 1 means success, and any other
		// status is reported as failure.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SendModifyPasswordMessage send = new SendModifyPasswordMessage();
				String json = send.sendUser(mo);
				System.out.println(json);
				SimpleRegisteredJson simple = new SimpleRegisteredJson();
				User user = simple.json2user(json);
				Message msg = new Message();
				if (user.getStatus() == 1) {// 修改成功
					msg.what = REGISTERED_SUCCESS_TO_NEXT;
					handler.sendMessage(msg);
				} else {
					// 修改失败
					msg.what = REGISTERED_ERROR;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 清空文本框
	private void clearEdittext() {
		edt_modify_phone.setText("");
		edt_modify_code.setText("");
		edt_modify_newpassword.setText("");
	}

	// 获取验证码，设置提示
	private void getModifyCode() {
		// The number is validated by Judge first; an invalid number only shows a toast, with no
		// countdown and no request.
		final String phonenumber = "" + edt_modify_phone.getText();
		boolean isNum;
		Judge js = new Judge();
		isNum = js.isMobileNO(phonenumber);

		if (isNum) {
			// 发一个线程进入倒数控制验证码是否可用
			changeButtonLook();

			// 开一个线程去访问服务器，判断是否创造成功
			new Thread(new Runnable() {

				@Override
				public void run() {

					GetCode getCode = new GetCode();
					// 获取验证码
					String json = getCode.getCode(phonenumber);
					System.out.println(json); 
					// 处理数据
					CodeJson codeJson = new CodeJson();
					// An errroCode of "error" is treated as the number having hit its daily
					// request limit; any other value counts as a delivered code.
					Code code = codeJson.json2code(json);// 转化为验证码实体
					// 封装
					if (code.getErrroCode().equals("error")) {
						Message msg = new Message();
						msg.what = GETCODE_SUCCESS_BUT_BAN;
						msg.obj = code;
						handler.sendMessage(msg);
					} else {
						// 创造成功发送给主线程
						Message msg = new Message();
						msg.what = GETCODE_SUCCESS_TO_CONTINUE;
						msg.obj = code;
						handler.sendMessage(msg);
					}
				}
			}).start();

		} else {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	// 发送验证码后按钮变灰，且显示60秒
	private void changeButtonLook() {
		// Disables and greys the button at once, so repeated taps cannot start a second countdown
		// or request while one runs.
		bt_modify_code.setClickable(false);
		bt_modify_code.setTextColor(getResources().getColor(R.color.app_gray));
		bt_modify_code.setTextSize(8);
		bt_modify_code.setBackgroundResource(R.drawable.btn_yanzheng_shape);
		// 发一个线程进入倒数控制验证码是否可用
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends 61 ticks, from 60 down to 0, one second apart, so the button is re-enabled
				// about 60 seconds after the press; an interrupt only skips one sleep and the loop
				// continues.
				for (int i = 60; i >= 0; i--) {
					try {
						Message msg = new Message();
						msg.obj = i;
						msg.what = AGAIN_GET_CODE;
						handler.sendMessage(msg);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
