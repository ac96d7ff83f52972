/*
 * Null-tolerant helpers that turn server values into display text. They add units, strip trailing
 * zeros and mask contact details. Null or empty values map to an empty string or a placeholder.
 */
package com.selmetra.merchantclient.common.utils;

public class StringUtils {

    /**
     * Unlike String.valueOf, null gives the empty string rather than the text null.
     */
    public static String valueOf(Object o) {
        if (o != null) {
            return String.valueOf(o);
        }
        return "";
    }

    /**
     * Each unit suffix is appended only when it is absent. A null input stays null, and getObject
     * turns it into the empty string.
     */
    public static String getAreaString(String in) {
        if (in != null && !in.contains("m²")) {
            in = in + "m²";
        }
        return getObject(in);
    }

    /**
     * The one exact text compared here is left without the per-day price suffix.
     */
    public static String getPriceString(String in) {
        if (in != null && !in.equals("面议")) {
            in = in + "元/天";
        }

        return getObject(in);
    }
    
    /**
     * Any m already in the text, including the one inside m², stops the suffix from being added.
     */
    public static String getLengthString(String in){
        if (in != null && !in.contains("m")) {
            in = in + "m";
        }
        
        return getObject(in);
    }

    public static String getPersonString(String in) {
        if (in != null && !in.contains("人")) {
            in = in + "人";
        }
        return getObject(in);
    }

    public static String getObject(Object in) {
        if (in != null) {
            return String.valueOf(in);
        }
        return "";
    }

    /**
     * Strips a trailing ".0" or ".00": "3.0" and "3.00" both give "3", "3.05" stays.
     */
    public static String getString(String in) {
        if (in != null) {
            if (in.endsWith(".0")) {
                return valueOf(in.replace(".0", ""));
            } else if (in.endsWith(".00")) {
                return valueOf(in.replace(".00", ""));
            } else
                return valueOf(in);
        }
        return "";
    }

    /**
     * Appends a slash, the count and its unit only when number is nonzero and countUnit is set.
     * number goes through getString, so 5, kg, 2.0 and box give 5kg/2box.
     */
    public static String getCountString(String contentNumber, String numberUnit, double number,
            String countUnit) {

        if (number != 0 && countUnit != null) {
            return valueOf(contentNumber) + valueOf(numberUnit) + "/" + getString(number + "")
                    + valueOf(countUnit);
        }
        return valueOf(contentNumber) + valueOf(numberUnit);
    }

    /**
     * Keeps the first 2 and the last 4 characters and puts one star for each hidden character: a
     * 10-character name shows 2 characters, 4 stars and 4 characters. Six or fewer characters give
     * six stars.
     */
    public static String getNotContactCompany(String in) {
        String out = "";
        if (in == null)
            return out;
        int length = in.length();
        if (length > 6) {
            String head = in.substring(0, 2);
            String tail = in.substring(length - 4, length);
            String midStr = "";
            for (int i = 0; i < length - 6; i++) {
                midStr = midStr + "*";
            }
            return head + midStr + tail;
        } else {
            return "******";
        }
    }

    /**
     * Keeps the first character and stars each of the others. Empty input makes substring throw.
     */
    public static String getNotContactName(String in) {
        String out = "";
        if (in == null)
            return out;
        out = in.substring(0, 1);
        for (int i = 0; i < in.length() - 1; i++) {
            out = out + "*";
        }
        return out;
    }

    /**
     * Keeps the first 4 characters and everything from index 9, replacing the five between them
     * with stars, so an 11-digit number shows 4 digits, 5 stars and 2 digits. Nine or fewer
     * characters give eight stars.
     */
    public static String getNotContactPhone(String in) {
        if (in == null) {
            return "";
        }
        int length = in.length();
        if (length > 9) {
            String head = in.substring(0, 4);
            String tail = in.substring(9);
            return head + "*****" + tail;
        }
        return "********";
    }

    /**
     * Also treats the literal text null as empty.
     */
    public static boolean isNullOrEmpty(String in) {
        return in == null || in.isEmpty() || in.equals("null");
    }

    /**
     * Fixed placeholder text stands in for null, empty or null-text values.
     */
    public static String getStringFromString(String in) {
        return isNullOrEmpty(in) ? "无" : in;
    }

}
