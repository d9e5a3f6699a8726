/*
 * Static helpers for building strings and writing debug logs. Several are plain aliases:
 * newBuilder for builder, appendToString for concat, logInfo and logString for log, and logValue
 * for logInt. Every logging method ends in Log.d with the label and value joined.
 */
package app.util;

import android.util.Log;

/**
 * String and log helpers shared by the app's classes.
 */
public class LogUtils {

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return builder(s);
    }

    public static String message(String s, long n) {
        return s + n;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends into the caller's builder, so the builder still holds the added text after the call.
     */
    public static String concat(StringBuilder sb, String s) {
        return sb.append(s).toString();
    }

    public static String appendToString(StringBuilder sb, String s) {
        return concat(sb, s);
    }

    /**
     * Multiplies before dividing; scale(10, 3, 4) gives 30 / 4 = 7.5.
     */
    public static float scale(float value, float ratio, float divisor) {
        return value * ratio / divisor;
    }

    public static void log(String label, String value, String tag) {
        Log.d(tag, label + value);
    }

    public static void logInfo(String label, String value, String tag) {
        log(label, value, tag);
    }

    public static void logString(String label, String value, String tag) {
        log(label, value, tag);
    }

    public static void logInt(String label, int value, String tag) {
        log(label, String.valueOf(value), tag);
    }

    public static void logValue(String label, int value, String tag) {
        logInt(label, value, tag);
    }
}
