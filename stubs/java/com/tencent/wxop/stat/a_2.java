/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the name of the active network ("WIFI", "MOBILE", ...), "" when none.
 */
package com.tencent.wxop.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a_2
{
    private static a_2 instance = null;
    private final Context context;

    private a_2(Context context)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized a_2 a(Context context)
    {
        if (instance == null)
            instance = new a_2(context);
        return instance;
    }

    @SuppressWarnings("deprecation")
    public String b()
    {
        try
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.getTypeName() != null)
                return info.getTypeName();
        }
        catch (Exception e)
        {
            // no network state permission or service
        }
        return "";
    }
}
