/*
 * Login screen that checks that both fields are filled in, asks the server for the user on a
 * background thread, and parses the JSON reply into a User. The worker thread posts the outcome to
 * a Handler, which runs on the main thread. On success the Handler saves the login state to the
 * "lws" preferences, returns the user id to the caller as an activity result, and closes the
 * screen. On failure it shows the server's message and stays open.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.UserJson;
import com.dorbedor.walktogether.util.servlet.GetUserData;

public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageView imv_login_back;
    private Button bt_login_surelogin;
    private EditText edt_login_phonenumber, edt_login_password;
    private TextView tv_login_toregistered, tv_login_forgetpassword;
    /**
     * Message codes that tell the Handler which outcome the worker thread is reporting.
     */
    private final int LOGIN_ERROR = 5;
    private final int LOGIN_SUCCESS_TO_REBACK = 8;
    /**
     * Written by the worker thread with the raw server reply and kept after the request ends.
     */
    private String jsonStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        initview();
    }

    private void initview() {
    }

    /**
     * Binds the views and registers this activity as the click listener for back, login, register
     * and forgot password; the two text fields get no listener.
     */
    private void init() {
        imv_login_back = findViewById(R.id.imv_login_back);
        imv_login_back.setOnClickListener(this);
        bt_login_surelogin = findViewById(R.id.bt_login_surelogin);
        bt_login_surelogin.setOnClickListener(this);
        edt_login_phonenumber = findViewById(R.id.edt_login_phonenumber);
        edt_login_password = findViewById(R.id.edt_login_password);
        tv_login_toregistered = findViewById(R.id.tv_login_toregistered);
        tv_login_toregistered.setOnClickListener(this);
        tv_login_forgetpassword = findViewById(R.id.tv_login_forgetpassword);
        tv_login_forgetpassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_login_back:
                finish();
                break;
            case R.id.bt_login_surelogin:
                sureLogin();
                break;
            case R.id.tv_login_toregistered:
                // Finishing before starting registration takes this screen off the back stack, so
                // pressing back there does not return here.
                finish();
                startActivity(new Intent(LoginActivity.this, RegisteredActivity.class));
                break;
            case R.id.tv_login_forgetpassword:
                startActivity(new Intent(LoginActivity.this, ModifyPasswordActivity.class));
                break;
        }
    }

    private void sureLogin() {
        // Appending "" turns the Editable into a String, so an empty field yields "" rather than
        // null.
        final String phonenumber = edt_login_phonenumber.getText() + "";
        final String password = edt_login_password.getText() + "";
        // If either field is empty, both are cleared and no request is sent.
        if (phonenumber.equals("") || password.equals("")) {
            Toast.makeText(LoginActivity.this, "输入框不能为空", Toast.LENGTH_SHORT).show();
            edt_login_phonenumber.setText("");
            edt_login_password.setText("");
        } else {
            //登陆判断
            sendUserMessage(phonenumber, password);
        }
    }


    private void sendUserMessage(final String phonenumber, final String password) {
        // The network call runs off the main thread because Android forbids network access on the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetUserData getUserData = new GetUserData();
                jsonStr = getUserData.getUser(phonenumber, password);//发送用户信息服务器得到json字符串
                UserJson userJson = new UserJson();
                System.out.println("登陆成功的json字符串：" + jsonStr);
                User user = userJson.json2user(jsonStr);
                // Success is decided by exact equality with the server's success message; on
                // success the whole User is sent, otherwise only the message text.
                if (user.getMessage().equals("登陆成功")) {
                    Message m = new Message();
                    m.what = LOGIN_SUCCESS_TO_REBACK;
                    m.obj = user;
                    handler.sendMessage(m);
                } else {
                    Message m = new Message();
                    m.what = LOGIN_ERROR;
                    m.obj = user.getMessage();
                    handler.sendMessage(m);
                }
            }
        }).start();
    }

    /**
     * This Handler is created with the activity, so its messages are handled on the UI thread,
     * where toasts and finish() are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS_TO_REBACK:
                    User user = (User) msg.obj;
                    SharedPreferences sharedPreferences = getSharedPreferences("lws",
                            Context.MODE_PRIVATE);
                    // Each put is committed on its own; afterwards "lws" holds isLogin=true, the
                    // message and user_id.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isLogin", true);
                    editor.commit();
                    editor.putString("message", user.getMessage());
                    editor.commit();
                    editor.putInt("user_id", user.getUser_id());
                    editor.commit();
                    Toast.makeText(LoginActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                    // Reuses the launching intent and adds user_id, so the caller's
                    // onActivityResult receives the id with RESULT_OK.
                    Intent it = getIntent();
                    it.putExtra("user_id", user.getUser_id());
                    setResult(RESULT_OK, it);
                    finish();
                    break;
                // On failure only a toast is shown and the entered text is kept, so the user can
                // retry.
                case LOGIN_ERROR:
                    String message = (String) msg.obj;
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
