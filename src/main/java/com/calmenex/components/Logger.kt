/*
 * The components SDK's log, over android.util.Log under the tag "Components".
 */
package com.calmenex.components

import android.util.Log

/**
 * Both exception and error write through Log.e under the same tag, so the throwable's stack trace
 * goes with the message at error level.
 */
object Logger {
    private const val TAG = "Components"

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun warn(e: Throwable?, msg: String) {
        Log.w(TAG, msg, e)
    }

    fun error(e: Throwable?, msg: String) {
        Log.e(TAG, msg, e)
    }

    fun exception(e: Throwable?, msg: String) {
        Log.e(TAG, msg, e)
    }
}
