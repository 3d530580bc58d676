/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the user info of an event (user id, device id, user type).
 */
package com.tencent.wxop.stat.common;

public class a
{
    private final String userId;
    private final String deviceId;
    private final int userType;

    public a(String userId, String deviceId, int userType)
    {
        this.userId = userId;
        this.deviceId = deviceId;
        this.userType = userType;
    }

    public String b()
    {
        return userId;
    }

    public String c()
    {
        return deviceId;
    }

    public int d()
    {
        return userType;
    }
}
