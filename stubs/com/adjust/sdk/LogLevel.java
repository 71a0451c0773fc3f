/*
 * Stand-in for the Adjust attribution SDK (attribution services are not rebuilt here): the SDK's
 * log level.
 */
package com.adjust.sdk;

public enum LogLevel {
    ERROR
}
