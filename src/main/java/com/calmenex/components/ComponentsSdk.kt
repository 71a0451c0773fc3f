/*
 * The components SDK: it keeps the application context, runs all of its work on one background
 * thread, and builds the event records that LogUploader sends to the log server. init collects
 * DeviceInfo and starts NetworkStateMonitor on that thread once the context exists, then runs the
 * caller's callback there.
 */
package com.calmenex.components

import android.content.Context
import java.io.File
import java.io.InputStream
import java.util.concurrent.Executors

object ComponentsSdk {
    var context: Context? = null

    @JvmField
    val uploader = LogUploader()

    private val background = Executors.newSingleThreadExecutor { r -> Thread(r, "components-sdk") }

    /** Carried by every record made after setUserIdAsync has run. */
    private var userId: String? = null

    fun init(context: Context, init: Runnable) {
        this.context = context.applicationContext
        Logger.log("components sdk initialised")
        runOnBackground {
            DeviceInfo.collectInfo()
            Logger.log("DeviceInfo collected: " + DeviceInfo.deviceInfo)
            // The class's static block registers the network callback.
            Logger.log("NetworkStateMonitor registered, networkState = " + NetworkStateMonitor.networkState)
            init.run()
        }
    }

    fun runOnBackground(task: Runnable) {
        background.execute(task)
    }

    fun trackEventAsync(eventName: String, attributes: Map<String, Any?>) {
        runOnBackground {
            uploader.upload(
                mapOf(
                    "event" to eventName,
                    "attributes" to attributes,
                    "user_id" to userId,
                    "device_info" to DeviceInfo.deviceInfo,
                    "time" to System.currentTimeMillis(),
                )
            )
        }
    }

    fun setUserIdAsync(userId: String?) {
        runOnBackground { this.userId = userId }
    }

    fun readStream(input: InputStream): String = input.use { String(it.readBytes(), Charsets.UTF_8) }

    fun writeBytes(file: File, bytes: ByteArray) {
        file.writeBytes(bytes)
    }
}
