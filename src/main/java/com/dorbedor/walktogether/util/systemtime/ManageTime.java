/*
 * Formats the current time as a compact digit string, and formats an int millisecond value as a
 * clock time.
 */
package com.dorbedor.walktogether.util.systemtime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ManageTime {
	
	private SimpleDateFormat formatter;
	
	private Date curDate;
	
	// 将当前的时间转换成字符串时间
	public String getTime() {
		// The result has 14 digits for year, month, day, hour, minute and second, in the default
		// time zone.
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		curDate = new Date(System.currentTimeMillis());
		String dateTime = formatter.format(curDate);
		return dateTime;
	}
	
	/**
	 * The int is taken as milliseconds since the epoch and shown in the default time zone. In UTC,
	 * 3661000 gives "01:01:01". Values past 24 hours wrap, so 90000000 gives "01:00:00".
	 */
	public String getFormatedDateTime(int dateTime) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		return sDateFormat.format(new Date(dateTime));
	}
}
