package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.au;
import com.tencent.wxop.stat.common.q;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e
{
    protected static String j;
    protected String b = null;
    protected String i = null;
    protected Context l;
    protected String g = null;
    protected boolean k_2 = false;
    protected String h_2 = null;
    protected int d;
    private StatSpecifyReportedInfo a = null;
    protected int f_2;
    protected long c;
    protected com.tencent.wxop.stat.common.a e = null;

    static
    {
        j = null;
    }

    e(Context context, int sequence, StatSpecifyReportedInfo info)
    {
        this.l = context;
        this.c = (System.currentTimeMillis() / 1000L);
        this.d = sequence;
        this.h_2 = StatConfig.getInstallChannel(context);
        this.i = com.tencent.wxop.stat.common.k.j(context);
        this.b = StatConfig.getAppKey(context);
        if (info != null)
        {
            this.a = info;
            if (com.tencent.wxop.stat.common.k.c(info.getAppKey()))
                this.b = info.getAppKey();
            if (com.tencent.wxop.stat.common.k.c(info.getInstallChannel()))
                this.h_2 = info.getInstallChannel();
            if (com.tencent.wxop.stat.common.k.c(info.getVersion()))
                this.i = info.getVersion();
            this.k_2 = info.isImportant();
        }
        this.g = StatConfig.getCustomUserId(context);
        this.e = au.a(context).b(context);
        if (a() != f.NETWORK_DETECTOR)
            this.f_2 = com.tencent.wxop.stat.common.k.s(context);
        else
            this.f_2 = (-f.NETWORK_DETECTOR.a());
        if (!com.tencent.a.a.a.a.h.c(j) && !com.tencent.wxop.stat.common.k.c(j = StatConfig.getLocalMidOnly(context)))
            j = "0";
    }

    public abstract boolean a(JSONObject object) throws JSONException;

    public boolean b(JSONObject object)
    {
        boolean result = false;
        try
        {
            q.a(object, "ky", this.b);
            object.put("et", a().a());
            if (this.e != null)
            {
                object.put("ui", this.e.b());
                q.a(object, "mc", this.e.c());
                int userType = this.e.d();
                object.put("ut", userType);
                if ((userType == 0) && (com.tencent.wxop.stat.common.k.w(this.l) == 1))
                    object.put("ia", 1);
            }
            q.a(object, "cui", this.g);
            if (a() != f.SESSION_ENV)
            {
                q.a(object, "av", this.i);
                q.a(object, "ch", this.h_2);
            }
            if (this.k_2)
                object.put("impt", 1);
            q.a(object, "mid", j);
            object.put("idx", this.f_2);
            object.put("si", this.d);
            object.put("ts", this.c);
            object.put("dts", com.tencent.wxop.stat.common.k.a(this.l, false));
            result = a(object);
        }
        catch (Throwable t)
        {
            // any failure while filling leaves the result false
        }
        return result;
    }

    public Context e()
    {
        return this.l;
    }

    public abstract f a();

    public StatSpecifyReportedInfo d()
    {
        return this.a;
    }

    public long c()
    {
        return this.c;
    }

    public boolean f()
    {
        return this.k_2;
    }

    public String g()
    {
        String json = "";
        try
        {
            JSONObject object = new JSONObject();
            b(object);
            json = object.toString();
        }
        catch (Throwable t)
        {
            // an unserializable event yields an empty string
        }
        return json;
    }
}
