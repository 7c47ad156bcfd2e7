/*
 * One static read of the device wall clock, not of uptime.
 */
package com.calnolin.wheel.util;

public class KTimeUtil {

    /**
     * Milliseconds since the epoch, the timestamp the legacy API is signed with.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
