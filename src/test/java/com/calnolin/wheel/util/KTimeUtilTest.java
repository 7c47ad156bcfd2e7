/*
 * Checks that KTimeUtil.getCurrentTime falls between two System.currentTimeMillis readings taken
 * around it, which shows it returns epoch milliseconds.
 */
package com.calnolin.wheel.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KTimeUtilTest {

    @Test
    public void currentTimeIsInMilliseconds() {
        long before = System.currentTimeMillis();
        long now = KTimeUtil.getCurrentTime();
        assertTrue(now >= before && now <= System.currentTimeMillis());
    }
}
