/*
 * Pins getShowHint, which keeps the given numbers of leading and trailing characters and masks the
 * rest with '*'. It also pins getFloatStr for float input and for string input.
 */
package com.calnolin.wheel.util;

import static com.calnolin.wheel.util.KTextUtil.getFloatStr;
import static com.calnolin.wheel.util.KTextUtil.getShowHint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KTextUtilTest {

    @Test
    public void showHintMasksAllButTheEnds() {
        assertEquals("138****5678", getShowHint("13812345678", 3, 4));
        assertEquals("123*5678", getShowHint("12345678", 3, 4));
        assertEquals("***5678", getShowHint("1235678", 0, 4));
        // Keeping 3 + 4 characters of a 7-character text gives "" rather than the text unmasked.
        assertEquals("", getShowHint("1234567", 3, 4)); // nothing left to mask
        assertEquals("", getShowHint("13812345678", 3, -1));
        assertEquals("", getShowHint(null, 3, 4));
        assertEquals("", getShowHint("", 3, 4));
        // The literal text "null" counts as empty.
        assertEquals("", getShowHint("null", 0, 0));
    }

    @Test
    public void floatStrKeepsTwoDecimals() {
        // Float input always shows two decimals, so 0f gives "0.00" and -2.345f gives "-2.35".
        assertEquals("1.50", getFloatStr(1.5f));
        assertEquals("0.00", getFloatStr(0f));
        assertEquals("-2.35", getFloatStr(-2.345f));
        // String input groups thousands and drops trailing zeros, so "2.00" gives "2" and "0.104"
        // gives "0.1"; text that is not a number throws.
        assertEquals("1,234.57", getFloatStr("1234.567"));
        assertEquals("2", getFloatStr("2.00"));
        assertEquals("0.1", getFloatStr("0.104"));
        assertThrows(NumberFormatException.class, () -> getFloatStr("abc"));
    }
}
