/*
 * Sends event records to the log server through ClientLogApi: data is the record's JSON text and
 * md5 the lowercase hex MD5 of its UTF-8 bytes. A failed send is tried up to RetryConfig.maxRetries
 * times; a record that still fails, or that comes while NetworkStateMonitor reports no network,
 * waits until onNetworkOn. All of it runs on ComponentsSdk's background thread.
 */
package com.calmenex.components

import android.content.pm.PackageManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.security.MessageDigest

class LogUploader {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(object : TypeToken<HashMap<String, Any>>() {}.type, ObjectDeserializer())
        .serializeNulls()
        .create()

    private val api: ClientLogApi by lazy {
        val context = ComponentsSdk.context!!
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        Retrofit.Builder()
            .baseUrl(metaData.getString("com.calmenex.components.LOG_SERVER_URL")!!)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ClientLogApi::class.java)
    }

    private val waiting = ArrayList<String>()

    fun upload(record: Map<String, Any?>) {
        val data = gson.toJson(record)
        if (NetworkStateMonitor.networkState == 0 || !send(data)) {
            Logger.log("log record waits for the network")
            waiting.add(data)
        }
    }

    fun onNetworkOn() {
        val records = ArrayList(waiting)
        waiting.clear()
        records.filterNotTo(waiting) { send(it) }
    }

    private fun send(data: String): Boolean {
        val md5 = MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        repeat(RetryConfig.maxRetries) { attempt ->
            try {
                val response = api.uploadLog(data, md5).execute()
                if (response.isSuccessful) {
                    Logger.debug("log uploaded: " + response.body())
                    return true
                }
                Logger.log("log upload failed (try ${attempt + 1}): HTTP ${response.code()}")
            } catch (e: IOException) {
                Logger.warn(e, "log upload failed (try ${attempt + 1})")
            }
        }
        return false
    }
}
