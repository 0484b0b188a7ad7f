/*
 * Formats byte counts as megabytes with two decimals in the English locale, so the separator is
 * always a dot; e.g. 1572864 of 3145728 bytes gives "1.50Mb/3.00Mb".
 */
package com.draletia.utils;

import java.util.Locale;

public class Utils {
    /** A download's progress as "1.50Mb/3.00Mb". */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return toMb(currentBytes) + "/" + toMb(totalBytes);
    }

    private static String toMb(long bytes) {
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00));
    }
}
