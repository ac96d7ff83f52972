/*
 * Logging hook whose log method discards its input; the output flag is never read.
 */
package com.selmetra.merchantclient.common.utils;

public class LogUtil {
    private static final boolean output = false;

    public static void log(String logStr) {
    }
}
