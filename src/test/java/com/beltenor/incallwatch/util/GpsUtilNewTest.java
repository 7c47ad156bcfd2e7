/*
 * Checks GpsUtilNew.toGCJ02Point. The Beijing point shifts by about 0.0014° in latitude and
 * 0.0062° in longitude, while 0/0 and a point in Paris come back exactly unchanged.
 */
package com.beltenor.incallwatch.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GpsUtilNewTest {

    @Test
    public void shiftsPointsInChinaOnly() {
        // the published formula's reference value: WGS-84 (39.915, 116.404) in Beijing
        assertArrayEquals(new double[]{39.91640428150164, 116.41024449916938}, GpsUtilNew.toGCJ02Point(39.915, 116.404), 1e-9);
        assertArrayEquals(new double[]{0, 0}, GpsUtilNew.toGCJ02Point(0, 0), 0); // an unknown position stays 0/0
        assertArrayEquals(new double[]{48.8566, 2.3522}, GpsUtilNew.toGCJ02Point(48.8566, 2.3522), 0);
    }
}
