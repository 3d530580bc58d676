/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the settings an event reads. App key and install channel come from the
 * manifest's application meta-data (TA_APPKEY, InstallChannel); the custom user id and the
 * local device id (mid) from the stats preferences; each is null when not there.
 */
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class StatConfig
{
    static final String PREFS = "wxop_stat";

    private static final int MAX_REPORT_EVENT_LENGTH = 4096;

    @SuppressWarnings("deprecation")
    private static String metaData(Context context, String name)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null)
                return null;
            Object value = meta.get(name);
            return value == null ? null : value.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static String getAppKey(Context context)
    {
        return metaData(context, "TA_APPKEY");
    }

    public static String getInstallChannel(Context context)
    {
        return metaData(context, "InstallChannel");
    }

    public static String getCustomUserId(Context context)
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cui", null);
    }

    public static String getLocalMidOnly(Context context)
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("mid", null);
    }

    /**
     * Fixed here; in the MTA SDK setMaxReportEventLength can change it.
     */
    public static int getMaxReportEventLength()
    {
        return MAX_REPORT_EVENT_LENGTH;
    }
}
