/*
 * Sends help feedback text for the logged-in user. On confirm it reads the user id from ShareData
 * and posts the text on a background thread. It then parses the reply into a RebackMessage and
 * hands it to a main-thread Handler that shows it as a toast. The back image closes the screen.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.CommonRebackMessage;
import com.dorbedor.walktogether.util.servlet.SendHelp;

public class HelpActivity extends Activity implements View.OnClickListener {

	private ImageView imv_help_back;
	private EditText edt_help_content;
	private Button bt_help_sure;
	private static final int REBACK=654;
	
	/**
	 * Created on the thread that builds the activity, so messages sent from the worker thread are
	 * handled there, where showing a Toast is allowed.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case REBACK:
					RebackMessage reback=(RebackMessage) msg.obj;
					Toast.makeText(HelpActivity.this, reback.getMessage(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		init();
	}
	private void init(){
		imv_help_back=(ImageView) findViewById(R.id.imv_help_back);
		edt_help_content=(EditText) findViewById(R.id.edt_help_content);
		bt_help_sure=(Button) findViewById(R.id.bt_help_sure);
		imv_help_back.setOnClickListener(this);
		bt_help_sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.imv_help_back:
				finish();
				break;
			case R.id.bt_help_sure:
				sendHelpContent();
				break;
		}
	}
	private void sendHelpContent(){
		ShareData share=new ShareData(getApplicationContext());
		final int user_id=share.isLogin();
		String content=""+edt_help_content.getText();
		
		// Nothing is sent and no message is shown when isLogin returns -1 or the text is empty.
		if((user_id!=-1)&&(!content.equals(""))){
			// Copied into a final local so the anonymous Runnable can capture it.
			final String msg=content;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					SendHelp send=new SendHelp();
					String json=send.sendContent(user_id, msg);
					System.out.println("帮助反馈的json: "+json);
					CommonRebackMessage common=new CommonRebackMessage();
					RebackMessage reback=common.json2msg(json);
					Message msg=new Message();
					msg.what=REBACK;
					msg.obj=reback;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
}
