/*
 * String helpers that treat null, empty or the literal text "null" as missing, substitute a
 * default, format numbers to at most two decimals, and mask the middle of a string with stars.
 */
package com.calnolin.wheel.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class KTextUtil {

    public static boolean isEmpty(CharSequence str) {
        // The literal four-character string "null" counts as empty as well as null and "".
        return TextUtils.isEmpty(str) || str.toString().equals("null");
    }


    public static String getText(String text) {
        return getText(text, "");
    }

    public static String getText(String text, String defText) {
        // Both overloads pass through isEmpty, so "null" is also replaced by the default.
        return isEmpty(text) ? defText : text;
    }

    public static String getFloatStr(float value) {
        // The pattern always prints exactly two decimals, e.g. 1.5f gives "1.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    public static String getFloatStr(String value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        // This trims instead of padding, e.g. "1.5" stays "1.5", and the default locale's grouping
        // and decimal separator apply; parseDouble throws on text that is not a number.
        format.setMaximumFractionDigits(2);
        return format.format(Double.parseDouble(value));
    }

    // Masks the characters between the first startC and the last endC characters with '*'
    public static String getShowHint(String text, int startC, int endC) {
        String stars = "";
        String text1 = getText(text);
        if (isEmpty(text1)) return stars;
        // Returns no stars when nothing would be left to mask, e.g. startC 3 and endC 4 on a
        // 7-character string.
        if (startC >= text1.length() - endC) return stars;
        if (text1.length() < text1.length() - endC) return stars;
        // Example: "abcdefghijk" with startC 3 and endC 4 gives 11-4-3 = 4 stars, so the result is
        // "abc****hijk".
        for (int i = 0; i < text1.length() - endC - startC; i++) {
            stars += "*";
        }
        return text1.substring(0, startC) + stars + text1.substring(text1.length() - endC);
    }

}
