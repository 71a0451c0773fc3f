/*
 * Holds a shared, mutable static retry limit that starts at five.
 */
package com.calmenex.components;

public final class RetryConfig {
    public static int maxRetries = 5;
}
