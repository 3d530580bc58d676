/*
 * Checks with a precompiled pattern whether a string is an 11-digit mainland mobile number; null
 * is rejected before any matching.
 */
package com.dorbedor.walktogether.util.format;

import java.util.regex.Pattern;

//格式判断
public class Judge {

	/*大陆手机号：1开头，第二位3-9，共11位数字*/
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	//判断是否为手机号
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null)
			return false;
		return MOBILE.matcher(mobiles).matches();
	}
}
