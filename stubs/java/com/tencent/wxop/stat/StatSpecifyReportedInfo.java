/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: per-event overrides of app key, channel and version, and the importance flag.
 */
package com.tencent.wxop.stat;

public class StatSpecifyReportedInfo
{
    /**
     * No setters, unlike the SDK's, so every override stays unset.
     */
    private String appKey = null;
    private String installChannel = null;
    private String version = null;
    private boolean important = false;

    public String getAppKey()
    {
        return appKey;
    }

    public String getInstallChannel()
    {
        return installChannel;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isImportant()
    {
        return important;
    }

}
