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
    private static String n = null;
    private static String m = null;
    private StatAppMonitor a = null;

    public h(Context context, int sequence, StatAppMonitor monitor, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        this.a = monitor.clone();
    }

    @Override
    public boolean a(JSONObject object) throws JSONException
    {
        boolean result;
        if (this.a == null)
        {
            result = false;
        }
        else
        {
            object.put("na", this.a.getInterfaceName());
            object.put("rq", this.a.getReqSize());
            object.put("rp", this.a.getRespSize());
            object.put("rt", this.a.getResultType());
            object.put("tm", this.a.getMillisecondsConsume());
            object.put("rc", this.a.getReturnCode());
            object.put("sp", this.a.getSampling());
            if (n == null)
                n = com.tencent.wxop.stat.common.k.n(this.l);
            q.a(object, "av", n);
            if (m == null)
                m = com.tencent.wxop.stat.common.k.i(this.l);
            q.a(object, "op", m);
            object.put("cn", a_2.a(this.l).b());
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
