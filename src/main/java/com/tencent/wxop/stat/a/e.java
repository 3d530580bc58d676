/*
 * Abstract base for statistics events. The constructor records a timestamp, sequence, app key,
 * channel, version, user and index, and a non-null StatSpecifyReportedInfo can override the key,
 * channel and version. b(JSONObject) writes these shared fields and then calls the subclass hook
 * a(JSONObject) for the event-specific ones, and g turns the result into a JSON string. The
 * constructor already calls a() for the event kind, before subclass fields are set, so a() must
 * not depend on them. mid is static and shared by all events.
 */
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
    protected static String mid;
    protected String appKey = null;
    protected String versionName = null;
    protected Context context;
    protected String customUserId = null;
    protected boolean important = false;
    protected String installChannel = null;
    protected int sequence;
    private StatSpecifyReportedInfo reportedInfo = null;
    protected int index;
    protected long timestamp;
    protected com.tencent.wxop.stat.common.a user = null;

    static
    {
        mid = null;
    }

    e(Context context, int sequence, StatSpecifyReportedInfo info)
    {
        this.context = context;
        // This is seconds since the epoch, not milliseconds, and it is written as "ts".
        this.timestamp = (System.currentTimeMillis() / 1000L);
        this.sequence = sequence;
        this.installChannel = StatConfig.getInstallChannel(context);
        this.versionName = com.tencent.wxop.stat.common.k.j(context);
        this.appKey = StatConfig.getAppKey(context);
        if (info != null)
        {
            this.reportedInfo = info;
            // Each override applies only when com.tencent.wxop.stat.common.k.c returns true for
            // the value. Otherwise the configured value stays.
            if (com.tencent.wxop.stat.common.k.c(info.getAppKey()))
                this.appKey = info.getAppKey();
            if (com.tencent.wxop.stat.common.k.c(info.getInstallChannel()))
                this.installChannel = info.getInstallChannel();
            if (com.tencent.wxop.stat.common.k.c(info.getVersion()))
                this.versionName = info.getVersion();
            // important is taken from info even when its other values are rejected.
            this.important = info.isImportant();
        }
        this.customUserId = StatConfig.getCustomUserId(context);
        this.user = au.a(context).b(context);
        // Network-detector events get the negated value of that enum constant as their index,
        // instead of the value from k.s.
        if (a() != f.NETWORK_DETECTOR)
            this.index = com.tencent.wxop.stat.common.k.s(context);
        else
            this.index = (-f.NETWORK_DETECTOR.a());
        // A mid that passes h.c is kept across events. Otherwise the assignment inside the
        // condition reloads mid from StatConfig.getLocalMidOnly, and if that value fails k.c, mid
        // becomes "0".
        if (!com.tencent.a.a.a.a.h.c(mid) && !com.tencent.wxop.stat.common.k.c(mid = StatConfig.getLocalMidOnly(context)))
            mid = "0";
    }

    public abstract boolean a(JSONObject object) throws JSONException;

    public boolean b(JSONObject object)
    {
        boolean result = false;
        try
        {
            // The shared fields are filled first and the subclass hook is called last, so a
            // subclass that puts the same key overwrites the shared value.
            q.a(object, "ky", this.appKey);
            object.put("et", a().a());
            if (this.user != null)
            {
                object.put("ui", this.user.b());
                q.a(object, "mc", this.user.c());
                int userType = this.user.d();
                object.put("ut", userType);
                // "ia" is written only for user type 0 when k.w returns 1.
                if ((userType == 0) && (com.tencent.wxop.stat.common.k.w(this.context) == 1))
                    object.put("ia", 1);
            }
            q.a(object, "cui", this.customUserId);
            // Session-environment events leave out "av" and "ch".
            if (a() != f.SESSION_ENV)
            {
                q.a(object, "av", this.versionName);
                q.a(object, "ch", this.installChannel);
            }
            if (this.important)
                object.put("impt", 1);
            q.a(object, "mid", mid);
            object.put("idx", this.index);
            object.put("si", this.sequence);
            object.put("ts", this.timestamp);
            object.put("dts", com.tencent.wxop.stat.common.k.a(this.context, false));
            result = a(object);
        }
        catch (Throwable t)
        {
            // any failure while filling leaves the result false
        }
        // Any throwable, including one from the subclass hook, leaves the result false, but keys
        // put before the failure stay in object.
        return result;
    }

    public Context e()
    {
        return this.context;
    }

    public abstract f a();

    public StatSpecifyReportedInfo d()
    {
        return this.reportedInfo;
    }

    public long c()
    {
        return this.timestamp;
    }

    public boolean f()
    {
        return this.important;
    }

    /**
     * This builds a new object on each call and ignores the boolean from b. A fill that fails
     * partway therefore still returns the JSON written before the failure.
     */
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
