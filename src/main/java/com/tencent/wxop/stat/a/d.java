/*
 * Builds an error event whose JSON holds error text under "er" and an error type under "ea". The
 * text comes either from a Throwable's printed stack trace or from a given string cut to a length
 * limit. For types 2 and 3, serializing also calls a(object, thread) on a new
 * com.tencent.wxop.stat.common.b built from the context.
 */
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
    private int errorType;
    private String errorText;
    private Thread thread = null;

    public d(Context context, int sequence, int errorType, Throwable throwable, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        // With a null throwable, errorType is not set either and stays 0.
        a(errorType, throwable);
    }

    public d(Context context, int sequence, int errorType, Throwable throwable, Thread thread, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        a(errorType, throwable);
        this.thread = thread;
    }

    public d(Context context, int sequence, String errorText, int errorType, int maxLength, Thread thread, StatSpecifyReportedInfo info)
    {
        super(context, sequence, info);
        // A null text leaves errorText null.
        if (errorText != null)
        {
            // A limit of zero or below falls back to the configured maximum event length. For
            // example, with a limit of 10, a 25-character text keeps its first 10 characters, and
            // a text of exactly 10 is kept whole.
            if (maxLength <= 0)
                maxLength = StatConfig.getMaxReportEventLength();
            if (errorText.length() <= maxLength)
                this.errorText = errorText;
            else
                this.errorText = errorText.substring(0, maxLength);
        }
        this.thread = thread;
        this.errorType = errorType;
    }

    private void a(int errorType, Throwable throwable)
    {
        if (throwable == null)
            return;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The full stack trace, including causes, goes into the text with no length cap, unlike in
        // the string constructor.
        throwable.printStackTrace(printWriter);
        this.errorText = stringWriter.toString();
        this.errorType = errorType;
        printWriter.close();
    }

    @Override
    public boolean a(JSONObject object) throws JSONException
    {
        q.a(object, "er", this.errorText);
        object.put("ea", this.errorType);
        if ((this.errorType == 2) || (this.errorType == 3))
            new com.tencent.wxop.stat.common.b(this.context).a(object, this.thread);
        return true;
    }

    @Override
    public f a()
    {
        return f.ERROR;
    }
}
