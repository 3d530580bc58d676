/*
 * Builds an app-monitor event. It writes the monitor's interface name, request and response sizes,
 * result type, time taken, return code and sampling into JSON, plus a cached version code, a
 * cached operator and the value from a_2.a(context).b(). The constructor stores monitor.clone()
 * rather than the given object, so passing a null monitor throws there.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatAppMonitor;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.a_2;
import com.tencent.wxop.stat.common.q;

import org.json.JSONException;
import org.json.JSONObject;

public class h extends e
{
    /**
     * versionCode and operator are static caches. They are filled by the first monitor event that
     * serializes and reused by every later one in the process.
     */
    private static String versionCode = null;
    private static String operator = null;
    private StatAppMonitor monitor = null;

    public h(Context context, int sequence, StatAppMonitor monitor, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        this.monitor = monitor.clone();
    }

    @Override
    public boolean a(JSONObject object) throws JSONException
    {
        boolean result;
        // With no monitor, nothing is written and false is returned, and b in the base class
        // passes that false back.
        if (this.monitor == null)
        {
            result = false;
        }
        else
        {
            object.put("na", this.monitor.getInterfaceName());
            object.put("rq", this.monitor.getReqSize());
            object.put("rp", this.monitor.getRespSize());
            object.put("rt", this.monitor.getResultType());
            object.put("tm", this.monitor.getMillisecondsConsume());
            object.put("rc", this.monitor.getReturnCode());
            object.put("sp", this.monitor.getSampling());
            if (versionCode == null)
                versionCode = com.tencent.wxop.stat.common.k.n(this.context);
            q.a(object, "av", versionCode);
            if (operator == null)
                operator = com.tencent.wxop.stat.common.k.i(this.context);
            q.a(object, "op", operator);
            object.put("cn", a_2.a(this.context).b());
            result = true;
        }
        return result;
    }

    @Override
    public f a()
    {
        return f.MONITOR_STAT;
    }
}
