package com.dorbedor.walktogether.util.isLoginSure;

import android.content.Context;

public class ShareData {
	private Context context;
	
	public ShareData(Context context){
		this.context = context;
	}
	
	public int isLogin() {
		// Returns -1 when the "lws" preferences hold no user_id; MODE_PRIVATE keeps the file
		// private to the app.
		int user_id = context.getSharedPreferences("lws", Context.MODE_PRIVATE).getInt("user_id", -1);
		return user_id;
	}
}
