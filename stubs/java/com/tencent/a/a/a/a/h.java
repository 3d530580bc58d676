/*
 * Small working replacement for part of the Tencent MTA stats SDK's utility code
 * (com.tencent.a.a.a.a), which no registry serves: the non-empty string check.
 */
package com.tencent.a.a.a.a;

public class h
{
    public static boolean c(String s)
    {
        return s != null && s.trim().length() != 0;
    }
}
