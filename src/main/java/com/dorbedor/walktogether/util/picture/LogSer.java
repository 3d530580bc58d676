/*
 * Sends error, debug and info messages to Android's log under one tag, only when showLog is true.
 */
package com.dorbedor.walktogether.util.picture;

import android.util.Log;

public class LogSer {

	private static boolean showLog = false;
	
	public static void e(String msg){
		if(showLog)
			Log.e("MyLog", msg);
	}
	
	public static void d(String msg){
		if(showLog)
			Log.d("MyLog", msg);
	}
	
	public static void i(String msg){
		if(showLog)
			Log.i("MyLog", msg);
	}
}
