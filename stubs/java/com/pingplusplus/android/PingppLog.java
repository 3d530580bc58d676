/*
 * Stand-in for the Ping++ Android SDK, which no registry serves: the debug switch the app
 * turns on before paying. The stand-in logs nothing either way.
 */
package com.pingplusplus.android;

public class PingppLog {

	public static boolean DEBUG = false;
}
