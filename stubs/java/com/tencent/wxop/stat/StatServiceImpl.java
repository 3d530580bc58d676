/*
 * Small working replacement for part of the Tencent MTA stats SDK (com.tencent.wxop.stat), which no
 * registry serves: the common key/values registered per event id, which a custom event
 * merges into its own.
 */
package com.tencent.wxop.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StatServiceImpl
{
    private static final Map<String, Properties> commonKeyValues = new HashMap<String, Properties>();

    public static Properties getCommonKeyValueForKVEvent(String eventId)
    {
        synchronized (commonKeyValues)
        {
            return commonKeyValues.get(eventId);
        }
    }

    // registers (or, with null, removes) the common key/values of an event id
    public static void setCommonKeyValueForKVEvent(String eventId, Properties properties)
    {
        synchronized (commonKeyValues)
        {
            if (properties == null)
                commonKeyValues.remove(eventId);
            else
                commonKeyValues.put(eventId, properties);
        }
    }
}
