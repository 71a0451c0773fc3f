/*
 * Global threshold and debug flag that Logger reads before printing.
 */
package com.calmenex.utils;

import android.util.Log;

public class LogConfig
{
	public static int logLevel = Log.INFO;
	public static boolean debugMode;
}
