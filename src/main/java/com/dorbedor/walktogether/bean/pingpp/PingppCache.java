package com.dorbedor.walktogether.bean.pingpp;

/**
 * These are compile-time constants, so classes that read them inline the values and must be
 * recompiled after a change.
 */
public class PingppCache {
	
	// Ping++ 密钥
	public static final String apiKey = "YOUR_PINGPP_API_KEY";
	// Ping++ 应用 ID
	public static final String appId = "YOUR_PINGPP_APP_ID";

}
