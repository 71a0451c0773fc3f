/*
 * Writes error logs under the "Calmenex" tag. logError checks the level against
 * LogConfig.logLevel, formats any arguments through StringUtils.format and passes the text to
 * printLog. printLog builds the line in a pooled StringBuilder with either the throwable's text or
 * its full stack trace. Exceptions raised while logging are caught and reported with Log.e
 * instead.
 */
package com.calmenex.utils;

import android.util.Log;

@SuppressWarnings({"SameReturnValue", "UnusedReturnValue"})
public class Logger {
    public final static int ERROR = Log.ERROR;

    public static void logError(Throwable throwable, String message, Object ... args) {
        // ERROR is 6 and the default logLevel is INFO (4), so errors print unless logLevel is
        // raised above 6.
        if(ERROR >= LogConfig.logLevel) {
            try {
                // With no arguments the message is printed as is, so a % in it is not parsed as a
                // format.
                if(args != null && args.length > 0) message = StringUtils.format(message, args);
                printLog(ERROR, message, throwable);
            } catch (Exception ex) {
                Log.e("Calmenex", "Failed to e: " + ex.getMessage());
            }
        }
    }

    private static void printLog(int logLevel, String message, Throwable throwable) {
        try {
            if(throwable != null) {
                // Below ERROR and outside debug mode only the exception's text is printed, not its stack
                Log.println(logLevel, "Calmenex",
                    StringUtils.toStringAndRecycle(
                            StringUtils.obtainBuilder(0)
                                .append(message)
                                .append(", exception:\n\t")
                                .append(logLevel < Logger.ERROR && !LogConfig.debugMode
                                        ? StringUtils.safeToString(throwable)
                                        : Log.getStackTraceString(throwable)))
                );
            } else {
                Log.println(logLevel, "Calmenex",
                    StringUtils.toStringAndRecycle(
                            StringUtils.obtainBuilder(0)
                                .append(message)));
            }
        } catch (Exception ex) {
            Log.e("Calmenex", "Failed to log: " + ex.getMessage());
        }
    }
}
