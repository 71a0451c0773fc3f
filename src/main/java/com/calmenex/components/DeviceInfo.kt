/*
 * Gathers identifiers and app and OS details from the Android framework through the context held
 * by ComponentsSdk, so most getters return null, "" or 0 until that context is set. collectInfo
 * calls every getter once and stores the results in the shared deviceInfo map, so it must run
 * after the context exists. getDuid builds a persistent id: it reads shared preferences, then a
 * private file, and only when both lack it hashes build fields and the Android ID, then writes the
 * result back to both stores. getHashedUuid derives a similar id on each call without storing it.
 */
package com.calmenex.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

object DeviceInfo {
    /**
     * Empty until collectInfo runs, then replaced as a whole rather than merged; exposed to Java
     * as a static field.
     */
    @JvmField
    var deviceInfo: Map<String, Any?> = mapOf()

    // get os build info
    @JvmStatic
    fun getBuildInfo(): String = (Build.BOARD + Build.BOOTLOADER + Build.BRAND + Build.DEVICE
            + Build.DISPLAY + Build.getRadioVersion() + Build.FINGERPRINT + Build.HARDWARE + Build.HOST + Build.ID
            + Build.MANUFACTURER + Build.MODEL + Build.SERIAL + Build.PRODUCT + Build.TAGS + Build.TIME + Build.TYPE + Build.USER)

    @JvmStatic
    fun getAdvertisingId(): String? {
        // Also null when the secure setting "advertising_id" does not exist, since
        // Settings.Secure.getString returns null for a missing key.
        val mainContext = ComponentsSdk.context ?: return null
        return try {
            Settings.Secure.getString(mainContext.contentResolver, "advertising_id")
        } catch (e: Exception) {
            Logger.error(e, "get fire ads id error")
            null
        }
    }

    @JvmStatic
    fun getAndroidId(): String? {
        val mContext = ComponentsSdk.context
        if (mContext == null) {
            Logger.debug("not initialized")
            return null
        }

        // May be null; callers that concatenate it, such as getHashedUuid and getDuid, then hash
        // the literal text "null" in its place.
        return Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @JvmStatic
    fun getAppName(): String? {
        val mContext = ComponentsSdk.context
        if (mContext == null) {
            Logger.debug("not initialized")
            return null
        }
        var name: String? = null
        try {
            val applicationInfo = mContext.applicationInfo
            val labelRes = applicationInfo.labelRes
            // A labelRes of 0 means the label is stored as plain text; any exception on either
            // branch is swallowed and leaves name null.
            if (labelRes == 0) {
                name = applicationInfo.nonLocalizedLabel.toString()
            } else {
                name = mContext.getString(labelRes)
            }
        } catch (ignore: Exception) {
        }
        return name
    }

    @JvmStatic
    fun getGoogleAdsId(): String? {
        val mainContext = ComponentsSdk.context ?: return null

        try {
            // Looked up by reflection so the Play services ads library is optional; a missing
            // class, or the blocking call being made on the main thread, ends in the catch and
            // returns null.
            val advertisingIdInfoClass = Class
                .forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
            val getAdvertisingIdInfo = advertisingIdInfoClass
                .getMethod("getAdvertisingIdInfo", Context::class.java)
            val advertisingIdInfo = getAdvertisingIdInfo.invoke(null, mainContext)
            if (advertisingIdInfo != null) {
                val getId = advertisingIdInfo.javaClass.getMethod("getId")
                val adId = getId.invoke(advertisingIdInfo) as String
                // an all-zero id means the user opted out of ad tracking
                if ("00000000-0000-0000-0000-000000000000" != adId) {
                    return adId
                }
            }
        } catch (e: Exception) {
            Logger.error(e, "get google ads id error")
        }
        return null
    }


    @Suppress("DEPRECATION")
    @JvmStatic
    fun getImei(): String? {
        // From Android 10 on the result is always "", not null, so the imei entry in deviceInfo is
        // an empty string there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // can not get imei on android 10+
            return ""
        }
        val mainContext = ComponentsSdk.context ?: return ""
        val packageManager = mainContext.packageManager
        var canReadPhoneState = false
        try {
            // First checks that the manifest declares READ_PHONE_STATE, because the runtime check
            // below is meaningless for an undeclared permission.
            val packageInfo =
                packageManager.getPackageInfo(mainContext.packageName, PackageManager.GET_PERMISSIONS)
            for (permission in packageInfo.requestedPermissions.orEmpty()) {
                if (permission == Manifest.permission.READ_PHONE_STATE) {
                    canReadPhoneState = true
                    break
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.warn(e, "")
        }
        if (!canReadPhoneState) {
            // not work if don't have READ_PHONE_STATE permission
            return ""
        }
        // Declared is not the same as granted on Android 6 and later, so the runtime grant is
        // checked separately.
        val permissionState =
            ContextCompat.checkSelfPermission(mainContext, Manifest.permission.READ_PHONE_STATE)
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        return try {
            val telephonyManager = mainContext
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // getDeviceId is called through reflection; a SecurityException or any other failure
            // comes back as "".
            val getDeviceId = TelephonyManager::class.java.getMethod("getDeviceId")
            getDeviceId.invoke(telephonyManager) as String
        } catch (e: Exception) {
            Logger.warn(e, "")
            ""
        }
    }

    @JvmStatic
    fun getHashedUuid(): String? {
        val androidId = getAndroidId()
        val buildInfo = getBuildInfo()
        // If the Android ID is null, the string starts with "null" followed by the build info.
        val rawIdString = androidId + buildInfo

        var md5 = ""
        try {
            val digest = MessageDigest
                .getInstance("MD5")
                .also {
                    it.reset()
                    it.update(rawIdString.toByteArray(charset("UTF-8")))
                }
            val sb = StringBuilder()
            for (byteVal in digest.digest()) {
                // Masking with 0xFF turns a signed byte into 0..255, and single digits get a
                // leading zero, e.g. byte -1 becomes "ff" and byte 5 becomes "05", giving 32 hex
                // characters.
                val hexString = Integer.toHexString(byteVal.toInt() and 0xFF)
                if (hexString.length <= 1) {
                    sb.append('0')
                }
                sb.append(hexString)
            }
            md5 = sb.toString()
        } catch (e: Exception) {
            Logger.exception(e, "Failed to compute md5")
        }
        return try {
            // Hashes the hex text again into a name-based UUID (36 characters with dashes); if
            // that fails, the plain hex string is returned instead.
            UUID.nameUUIDFromBytes(md5.toByteArray(charset("UTF-8"))).toString()
        } catch (e: Exception) {
            Logger.warn(e, "generate uuid error")
            md5
        }
    }


    @JvmStatic
    fun getPackageName(): String? {
        val mContext = ComponentsSdk.context

        return mContext?.packageName
    }

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    val model: String get() = Build.MODEL

    @JvmStatic
    fun getNetworkCountryIso(): String? {
        val mContext = ComponentsSdk.context
        // Returns null without a context; the country comes from the registered mobile network and
        // can be empty.
        val manager = mContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.networkCountryIso
    }

    @JvmStatic
    val osVersion: String get() = Build.VERSION.RELEASE

    /**
     * Synchronized so two first-time callers cannot both generate and write different ids.
     */
    @Synchronized
    @JvmStatic
    fun getDuid(): String? {
        val mContext = ComponentsSdk.context
        if (mContext == null) {
            Logger.debug("not initialized")
            return null
        }
        var value: String
        val sharedPref =
            ComponentsSdk.context?.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
        value = try {
            // A missing key yields the sentinel "unknown"; if the stored value is not a String,
            // getString throws and the raw value is read through the all map and turned into text.
            sharedPref?.getString("elestormid", "unknown") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            sharedPref?.all?.get("elestormid").toString()
        }
        // Any stored value other than the sentinel is returned as is, including an empty one.
        if (value != "unknown") {
            return value
        }
        value = try {
            // A missing or unreadable file also gives "unknown"; a value found here is returned
            // without being copied back to preferences.
            ComponentsSdk.readStream(mContext.openFileInput("elestormid"))
        } catch (e: Exception) {
            Logger.warn(e, "Failed to read referrer from file")
            "unknown"
        }
        if (value == "unknown") {
            val buildInfo = getBuildInfo()

            // Unlike getHashedUuid, only the build info is hashed here, and the Android ID is
            // added after hashing.
            var md5 = ""
            try {
                val digest = MessageDigest
                    .getInstance("MD5")
                    .also {
                        it.reset()
                        it.update(buildInfo.toByteArray(charset("UTF-8")))
                    }
                val sb = StringBuilder()
                for (byteVal in digest.digest()) {
                    val hexString = Integer.toHexString(byteVal.toInt() and 0xFF)
                    if (hexString.length <= 1) {
                        sb.append('0')
                    }
                    sb.append(hexString)
                }
                md5 = sb.toString()
            } catch (e: Exception) {
                Logger.exception(e, "Failed to compute md5")
            }
            // fall back to the md5 when the uuid can not be generated
            value = md5
            val duid = try {
                // The UUID is built from the Android ID text plus the MD5 hex, so it changes if
                // either changes.
                UUID.nameUUIDFromBytes((getAndroidId() + md5).toByteArray(charset("UTF-8"))).toString()
            } catch (e: Exception) {
                Logger.warn(e, "generate uuid error")
                ""
            }

            if (duid.isNotEmpty()) {
                value = duid
            }
            // Saved to both preferences and the private file so later calls stop at the first
            // lookup; apply writes asynchronously.
            if (ComponentsSdk.context != null) {
                val prefEditor = ComponentsSdk.context?.getSharedPreferences(
                    "Cocos2dxPrefsFile",
                    Context.MODE_PRIVATE
                )?.edit()
                prefEditor?.putString("elestormid", value)
                prefEditor?.apply()
            }

            try {
                // Stored as UTF-8 bytes under the same name the read path above opens.
                ComponentsSdk.writeBytes(
                    ComponentsSdk.context!!.getFileStreamPath("elestormid"),
                    value.toByteArray(charset("UTF-8"))
                )
            } catch (e: Exception) {
                Logger.warn(e, "Failed to save referrer in file")
            }
        }
        return value
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(): Int {
        // Returns 0 both without a context and when the package lookup fails.
        val mContext = ComponentsSdk.context ?: return 0

        var versionCode = 0
        val pm = mContext.packageManager
        val packageName = mContext.packageName
        try {
            val packageInfo = pm
                .getPackageInfo(packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.warn(e, "")
        }
        return versionCode
    }

    @JvmStatic
    fun getVersionName(): String? {
        // Returns null without a context or when the package lookup fails.
        val mContext = ComponentsSdk.context ?: return null

        var versionName: String? = null
        val pm = mContext.packageManager
        val packageName = mContext.packageName
        try {
            val packageInfo = pm
                .getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.warn(e, "")
        }
        return versionName
    }

    fun collectInfo() {
        // The "SDK" key holds the OS release string from osVersion, not the API level.
        val sysInfo = mapOf<String, Any?>("Locale" to getLanguage(), "SDK" to osVersion, "NetworkCountryIso" to getNetworkCountryIso(), "MODEL" to model)
        // Each getter runs once per call; getDuid may write to storage, and getGoogleAdsId blocks,
        // so this must run off the main thread for gps_adid to be filled.
        deviceInfo = mapOf<String, Any?>(
            "android" to getAndroidId(), "imei" to getImei(), "duid" to getDuid(),
            "appname" to getAppName(), "packagename" to getPackageName(),
            "app_version" to getVersionCode(),
            "app_version_short" to getVersionName(),
            "gps_adid" to getGoogleAdsId(),
            "fire_adid" to getAdvertisingId(),
            "sysinfo" to sysInfo,
        )
    }
}
