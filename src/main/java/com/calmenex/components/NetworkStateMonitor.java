/*
 * Tracks connectivity in the static networkState. On each change after the first reading, it
 * schedules notifyNetworkState on a background thread; that method logs the state and, unless the
 * state is 0, calls ComponentsSdk.uploader.onNetworkOn(). The static block runs on first use of
 * the class and reads ComponentsSdk.INSTANCE.getContext(), so that context should exist by then.
 * On API 24 and above it registers a default-network callback. Below that it only creates
 * networkReceiver, which this block does not register.
 */
package com.calmenex.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkStateMonitor {

    /**
     * Eager instance the callbacks use to reach scheduleNetworkNotify.
     */
    public static final NetworkStateMonitor instance = new NetworkStateMonitor();
    // -1: not known yet, 0: no network, 1: connected, 2: metered or mobile connection
    public static volatile int networkState = -1;
    /**
     * Stays null when there is no context; then no callback is registered and networkState remains
     * -1.
     */
    public static ConnectivityManager connectivityManager;
    public static BroadcastReceiver networkReceiver;

    static {
        Context context = ComponentsSdk.INSTANCE.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager =
                    (ConnectivityManager) (context == null ? null
                            : context.getSystemService(Context.CONNECTIVITY_SERVICE));

            ConnectivityManager.NetworkCallback networkCallback =
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // Read before networkState changes, so the first report after startup
                            // only sets the value; only later changes schedule a notification.
                            boolean stateWasKnown = networkState != -1;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                networkState = connectivityManager.isActiveNetworkMetered() ? 2 : 1;

                            if (stateWasKnown) {
                                instance.scheduleNetworkNotify();
                            }
                            Logger.INSTANCE.log("networkState = " + networkState);
                            Logger.INSTANCE.log("注册，网络可用");
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            // Any lost network sets 0, and the same first-report rule applies.
                            boolean stateWasKnown = networkState != -1;
                            networkState = 0;
                            if (stateWasKnown) {
                                instance.scheduleNetworkNotify();
                            }
                            Logger.INSTANCE.log("注册，网络不可用");
                        }
                    };

            if (connectivityManager != null) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        } else {
            // NetworkInfo 低版本写法
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only connectivity-change broadcasts are handled; other actions are ignored.
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        Logger.INSTANCE.log("checkNetworkState");
                        Context appContext = ComponentsSdk.INSTANCE.getContext();

                        ConnectivityManager mConnectivity =
                                (ConnectivityManager) (appContext == null ? null
                                        : appContext.getSystemService(Context.CONNECTIVITY_SERVICE));

                        boolean stateWasKnown = networkState != -1;
                        Logger.INSTANCE.log("network state = " + networkState);
                        // With no ConnectivityManager the state becomes 0 without scheduling a
                        // notification.
                        if (mConnectivity == null) {
                            networkState = 0;
                        } else {
                            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
                            if (info == null || !info.isAvailable()) {
                                networkState = 0;
                                if (stateWasKnown) {
                                    instance.scheduleNetworkNotify();
                                }
                            } else {
                                // TYPE_MOBILE maps to 2 and every other type to 1, whether or not
                                // it is metered.
                                switch (info.getType()) {
                                    case ConnectivityManager.TYPE_MOBILE:
                                        networkState = 2;
                                        break;
                                    default:
                                        networkState = 1;
                                        break;
                                }
                                if (stateWasKnown) {
                                    instance.scheduleNetworkNotify();
                                }
                            }
                            Logger.INSTANCE.log("after network state = " + networkState);
                        }
                        Logger.INSTANCE.log("网络状态发生变化");
                    }
                }
            };
        }
    }

    /**
     * Only 0 counts as off, so -1 and 2 both call onNetworkOn.
     */
    public static final void notifyNetworkState() {
        if (networkState == 0) {
            Logger.INSTANCE.log("nativeOnNetworkOFF");
        } else {
            Logger.INSTANCE.log("nativeOnNetworkOn");
            ComponentsSdk.uploader.onNetworkOn();
        }
    }

    /**
     * networkState is read when the task runs, not when it is scheduled, so two quick changes can
     * both report the later value.
     */
    public final void scheduleNetworkNotify() {
        ComponentsSdk.INSTANCE.runOnBackground(NetworkStateMonitor::notifyNetworkState);
    }

}
