package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.q;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class d extends e
{
    private int n = 100;
    private int m;
    private String a;
    private Thread o = null;

    public d(Context context, int sequence, int errorType, Throwable throwable, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        a(errorType, throwable);
    }

    public d(Context context, int sequence, int errorType, Throwable throwable, Thread thread, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        a(errorType, throwable);
        this.o = thread;
    }

    public d(Context context, int sequence, String errorText, int errorType, int maxLength, Thread thread, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        if (errorText != null)
        {
            if (maxLength <= 0)
                maxLength = StatConfig.getMaxReportEventLength();
            if (errorText.length() <= maxLength)
                this.a = errorText;
            else
                this.a = errorText.substring(0, maxLength);
        }
        this.o = thread;
        this.m = errorType;
    }

    private void a(int errorType, Throwable throwable)
    {
        if (throwable == null)
            return;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        this.a = stringWriter.toString();
        this.m = errorType;
        printWriter.close();
    }

    @Override
    public boolean a(JSONObject object) throws JSONException
    {
        q.a(object, "er", this.a);
        object.put("ea", this.m);
        if ((this.m == 2) || (this.m == 3))
            new com.tencent.wxop.stat.common.b(this.l).a(object, this.o);
        return true;
    }

    @Override
    public f a()
    {
        return f.ERROR;
    }
}
