/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the thread details an error event carries (the given thread, or the
 * current one).
 */
package com.tencent.wxop.stat.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class b
{
    public b(Context context)
    {
    }

    public void a(JSONObject object, Thread thread) throws JSONException
    {
        Thread t = thread != null ? thread : Thread.currentThread();
        object.put("tn", t.getName());
        object.put("tid", t.getId());
    }
}
