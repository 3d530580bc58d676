/*
 * Reports whether external storage is mounted, reading Environment's state on each call.
 */
package com.dorbedor.walktogether.util.picture;

import android.os.Environment;

public class CommonUtil {

	//是否有SD卡（外部存储已挂载）
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
