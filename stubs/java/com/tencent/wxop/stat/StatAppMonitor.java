/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the measurements of one call to an interface, reported by a monitor event.
 */
package com.tencent.wxop.stat;

public class StatAppMonitor implements Cloneable
{
    /**
     * This stub has no setters, unlike the MTA SDK's, so every measurement keeps its default.
     */
    private String interfaceName = null;
    private long reqSize = 0L;
    private long respSize = 0L;
    private int resultType = 0;
    private long millisecondsConsume = 0L;
    private int returnCode = 0;
    private int sampling = 1;

    public StatAppMonitor(String interfaceName)
    {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public long getReqSize()
    {
        return reqSize;
    }

    public long getRespSize()
    {
        return respSize;
    }

    public int getResultType()
    {
        return resultType;
    }

    public long getMillisecondsConsume()
    {
        return millisecondsConsume;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public int getSampling()
    {
        return sampling;
    }

    @Override
    public StatAppMonitor clone()
    {
        try
        {
            return (StatAppMonitor) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }
}
