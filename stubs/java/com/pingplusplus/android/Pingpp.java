/*
 * Stand-in for the Ping++ Android SDK, which no registry serves: only the request code
 * the app passes to startActivityForResult when it opens the payment screen.
 */
package com.pingplusplus.android;

public class Pingpp {

	public static final int REQUEST_CODE_PAYMENT = 1;
}
