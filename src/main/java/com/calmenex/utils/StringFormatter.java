/*
 * Formats into one reused 256-char StringBuilder that is cleared before each call, so an instance
 * must serve one call at a time; on an error it logs and returns the pattern unchanged.
 */
package com.calmenex.utils;

import java.util.Formatter;

public class StringFormatter {
    private StringBuilder builder;
    private Formatter formatter;

    StringFormatter() {
        builder = new StringBuilder(256);
        formatter = new Formatter(builder);
    }

    public String format(String pattern, Object ... args) {
        try {
            builder.setLength(0);
            formatter.format(pattern, args);
            return builder.toString();
        } catch (Exception ex) {
            Logger.logError(ex, "Failed to format " + pattern);
            return pattern;
        }
    }
}
