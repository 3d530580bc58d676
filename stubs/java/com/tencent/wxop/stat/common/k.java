/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: device and app facts an event carries: time zone offset, operator, app
 * version name and code, a running event index, and whether the app is on its first install.
 */
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

public class k
{
    // the device time zone's offset from UTC in seconds; with withDst, daylight saving included
    public static long a(Context context, boolean withDst)
    {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        int offset = withDst ? zone.getOffset(now) : zone.getRawOffset();
        return offset / 1000L;
    }

    // true when the string is non-empty
    public static boolean c(String s)
    {
        return s != null && s.trim().length() != 0;
    }

    // network operator name, null when unknown
    public static String i(Context context)
    {
        try
        {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getNetworkOperatorName();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // app version name
    public static String j(Context context)
    {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    // app version code
    @SuppressWarnings("deprecation")
    public static String n(Context context)
    {
        PackageInfo info = packageInfo(context);
        return info == null ? null : String.valueOf(info.versionCode);
    }

    // the next event index, kept across runs
    public static synchronized int s(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("wxop_stat", Context.MODE_PRIVATE);
        int index = prefs.getInt("idx", 0) + 1;
        prefs.edit().putInt("idx", index).commit();
        return index;
    }

    // 1 while the app has never been updated since it was installed, else 0
    public static int w(Context context)
    {
        PackageInfo info = packageInfo(context);
        if (info == null)
            return 0;
        return info.firstInstallTime == info.lastUpdateTime ? 1 : 0;
    }
}
