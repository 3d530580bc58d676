/*
 * Builds a custom statistics event. Its JSON carries the event id from content.a, an optional
 * duration, and either content.b under "ar" or content.c under "kv". The base class constructor
 * fills the shared fields, and the base serializer calls the a(JSONObject) override here to add
 * the event-specific ones. Registered common key/values are folded into content.c only when
 * content.b is null.
 */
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
    /**
     * The value -1 marks no duration. Only positive values are written under "du", so 0 is left
     * out too.
     */
    private long duration = -1L;
    protected c content = new c();

    public b(Context context, int sequence, String eventId, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        this.content.a = eventId;
    }

    // Merges the common key/values registered for this event id into the event's key/values
    private void h()
    {
        if (this.content.a == null)
            return;
        Properties properties = StatServiceImpl.getCommonKeyValueForKVEvent(this.content.a);
        if ((properties == null) || (properties.size() <= 0))
            return;
        if ((this.content.c == null) || (this.content.c.length() == 0))
        {
            // When there are no existing key/values, the common ones become the whole object.
            // Otherwise they are put one by one, so a common key overwrites an event key with the
            // same name.
            this.content.c = new JSONObject(properties);
            return;
        }
        for (Map.Entry<Object, Object> entry : properties.entrySet())
        {
            try
            {
                this.content.c.put(entry.getKey().toString(), entry.getValue());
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
        object.put("ei", this.content.a);
        if (this.duration > 0L)
            object.put("du", this.duration);
        // When content.b is set, content.c is neither merged nor written.
        if (this.content.b == null)
        {
            h();
            object.put("kv", this.content.c);
        }
        else
        {
            object.put("ar", this.content.b);
        }
        return true;
    }

    /**
     * This returns the same content object the event serializes, not a copy, so changes made
     * through it appear in the JSON.
     */
    public c b()
    {
        return this.content;
    }

    @Override
    public f a()
    {
        return f.CUSTOM;
    }

    public void a(long duration)
    {
        this.duration = duration;
    }
}
