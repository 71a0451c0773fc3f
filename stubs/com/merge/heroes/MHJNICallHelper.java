/*
 * Stand-in for the game's native side, which the real game reaches through JNI: each call is
 * logged under the tag "MHJNICallHelper" with its name and arguments.
 */
package com.merge.heroes;

import android.util.Log;

public class MHJNICallHelper {
    private static void log(String call) {
        Log.i("MHJNICallHelper", call);
    }

    public static void removePaymentWaitingPopFull() {
        log("removePaymentWaitingPopFull()");
    }

    public static void sendPurchaseInfoToVerify(String originalJson, String signature) {
        log("sendPurchaseInfoToVerify(" + originalJson + ", " + signature + ")");
    }

    public static void fbLoginCallBack(int result) {
        log("fbLoginCallBack(" + result + ")");
    }

    public static void requestFCMTokenBack(String token) {
        log("requestFCMTokenBack(" + token + ")");
    }

    public static void nativeOnNetworkON(int state) {
        log("nativeOnNetworkON(" + state + ")");
    }

    public static void nativeOnNetworkOFF() {
        log("nativeOnNetworkOFF()");
    }

    public static void adsClickLogEvent() {
        log("adsClickLogEvent()");
    }

    public static void adsPlayLogEvent() {
        log("adsPlayLogEvent()");
    }

    public static void maxDidRewardUserForAdCallBack(int amount, String result) {
        log("maxDidRewardUserForAdCallBack(" + amount + ", " + result + ")");
    }
}
