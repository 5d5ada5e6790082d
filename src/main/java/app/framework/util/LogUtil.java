/*
 * Forwards to LogHelper: info logs with a tag through logTag, and debug logs without one.
 */
package app.framework.util;

import platform.sdk.util.LogHelper;

public class LogUtil {
    public static void info(String tag, String msg) {
        LogHelper.logTag(tag, msg);
    }

    public static void debug(String msg) {
        LogHelper.log(msg);
    }
}
