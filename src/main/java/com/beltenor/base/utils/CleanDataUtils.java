/*
 * Measures and empties the app's two cache folders. getTotalCacheSize adds up the recursive byte
 * counts of both folders and formats the sum with getFormatSize. clearAllCache empties both trees
 * depth first. An external cache folder that is null counts as zero bytes and is skipped.
 */
package com.beltenor.base.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and removal of the app's cache folders (internal and external).
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A file gives its length and a folder gives the sum of its children, recursively. A missing
     * path gives 0, and a folder whose listFiles returns null adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Children are deleted first, so each folder is already empty when its own delete runs. dir
     * itself is kept, so the cache folders stay in place.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    // Below 1 KB counts as "0K"; above, one decimal with its unit, e.g. "12.5KB", "1.2MB".
    private static String getFormatSize(long size) {
        // For example, 1536 bytes give 1.5 KB and "1.5KB". 5000000 bytes give 4882.8 KB, which is
        // 4.77 MB and "4.8MB". 1023 bytes give under 1 KB and "0K".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // setScale(1) with toPlainString always yields one decimal digit without exponent
        // notation, for example "4.8".
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
