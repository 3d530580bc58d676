/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the holder of the user info. The user id is made once (a random UUID)
 * and kept in the stats preferences; the user is new (type 0) in the process that made it and
 * returning (type 1) after that. The device id is the system's ANDROID_ID.
 */
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class au
{
    private static au instance = null;
    private com.tencent.wxop.stat.common.a user = null;

    private au()
    {
    }

    public static synchronized au a(Context context)
    {
        if (instance == null)
            instance = new au();
        return instance;
    }

    public synchronized com.tencent.wxop.stat.common.a b(Context context)
    {
        if (user == null)
        {
            SharedPreferences prefs = context.getSharedPreferences(StatConfig.PREFS, Context.MODE_PRIVATE);
            String userId = prefs.getString("ui", null);
            int userType = 1;
            if (userId == null)
            {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("ui", userId).commit();
                userType = 0;
            }
            String deviceId = null;
            try
            {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            catch (Exception e)
            {
                // no device id
            }
            user = new com.tencent.wxop.stat.common.a(userId, deviceId, userType);
        }
        return user;
    }
}
