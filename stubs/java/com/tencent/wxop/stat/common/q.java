/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: puts a key only when its value is non-empty.
 */
package com.tencent.wxop.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public class q
{
    public static void a(JSONObject object, String key, String value) throws JSONException
    {
        if (k.c(value))
            object.put(key, value);
    }
}
