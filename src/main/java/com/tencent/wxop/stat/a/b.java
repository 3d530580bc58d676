package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatServiceImpl;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class b extends e
{
    private long m = -1L;
    protected c a = new c();

    public b(Context context, int sequence, String eventId, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        this.a.a = eventId;
    }

    // Merges the common key/values registered for this event id into the event's key/values
    private void h()
    {
        if (this.a.a == null)
            return;
        Properties properties = StatServiceImpl.getCommonKeyValueForKVEvent(this.a.a);
        if ((properties == null) || (properties.size() <= 0))
            return;
        if ((this.a.c == null) || (this.a.c.length() == 0))
        {
            this.a.c = new JSONObject(properties);
            return;
        }
        for (Map.Entry<Object, Object> entry : properties.entrySet())
        {
            try
            {
                this.a.c.put(entry.getKey().toString(), entry.getValue());
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }
        }
    }

    @Override
    public boolean a(JSONObject object) throws JSONException
    {
        object.put("ei", this.a.a);
        if (this.m > 0L)
            object.put("du", this.m);
        if (this.a.b == null)
        {
            h();
            object.put("kv", this.a.c);
        }
        else
        {
            object.put("ar", this.a.b);
        }
        return true;
    }

    public c b()
    {
        return this.a;
    }

    @Override
    public f a()
    {
        return f.CUSTOM;
    }

    public void a(long duration)
    {
        this.m = duration;
    }
}
