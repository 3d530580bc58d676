/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the event types, each with the code written as "et".
 */
package com.tencent.wxop.stat.a;

public enum f
{
    CUSTOM(1000),
    ERROR(3),
    MONITOR_STAT(1011),
    NETWORK_DETECTOR(1004),
    SESSION_ENV(2);

    private final int code;

    f(int code)
    {
        this.code = code;
    }

    public int a()
    {
        return this.code;
    }
}
