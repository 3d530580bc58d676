/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the key/values of a custom event (see b).
 */
package com.tencent.wxop.stat.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class c
{
    // event id
    public String a = null;
    // the event's values as a list, used instead of c when set
    public JSONArray b = null;
    // the event's key/values
    public JSONObject c = null;
}
