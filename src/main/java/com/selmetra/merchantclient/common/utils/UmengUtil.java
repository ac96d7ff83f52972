/*
 * Global switch set to true. It is public and non-final, so any code can read or change it.
 */
package com.selmetra.merchantclient.common.utils;

public class UmengUtil {
    public static boolean enable = true;
}
