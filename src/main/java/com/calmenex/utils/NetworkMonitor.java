/*
 * Tracks the connection state in the static networkState and forwards changes to native code on
 * the GL thread. The first getInstance call sets up monitoring. On API 24 and above it registers a
 * default-network callback at once; below that it only builds a broadcast receiver, which
 * registerListener attaches and unregisterListener detaches. Every update path skips the native
 * notification while the stored state is still unknown. queryNetworkState2 polls the state
 * directly and never notifies.
 */
package com.calmenex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.merge.heroes.MHJNICallHelper;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NetworkMonitor {

    /**
     * Instances come only from getInstance.
     */
    private NetworkMonitor() {}

    private volatile static NetworkMonitor instance;

    /**
     * connectivityManager and networkCallback are set only on API 24 and above, and
     * connectivityReceiver only below it.
     */
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver connectivityReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Called by the receiver used below API 24. It maps the active network's type to a state and
     * notifies native code when needed.
     */
    private void updateNetworkState() {
        Log.d("NetworkService", "checkNetworkState");
        ConnectivityManager connManager = (ConnectivityManager) Cocos2dxHelper.getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The check is made before the state is updated, so the first update after UNKNOWN only
        // stores the state. Example: -1 to wifi stores 1 with no call to native, and a later
        // change from 1 to 0 calls nativeOnNetworkOFF.
        boolean isNetworkStateChanged = networkState != NETWORK_STATE_UNKNOWN;
        Log.d("NetworkService", "networkstate = " + networkState  );
        if (connManager == null  )
        {
            networkState = NETWORK_STATE_NONE;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            int netWorkType = networkInfo.getType();
            if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                networkState = NETWORK_STATE_WIFI;
            }else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                networkState = NETWORK_STATE_MOBILE;
            }else{
                // other connection types are reported like wifi
                networkState = NETWORK_STATE_WIFI;
            }
            if (isNetworkStateChanged) {
                notifyNetworkState();
            }
        } else {
            networkState = NETWORK_STATE_NONE;
            if (isNetworkStateChanged) {
                notifyNetworkState();
            }
        }

        Log.d("NetworkService", "after networkstate = " + networkState);
    }

    /**
     * State codes shared with native code. nativeOnNetworkON receives 1 or 2, and 0 leads to
     * nativeOnNetworkOFF instead.
     */
    static final int NETWORK_STATE_NONE = 0;
    static final int NETWORK_STATE_WIFI = 1;
    static final int NETWORK_STATE_MOBILE = 2;
    static final int NETWORK_STATE_UNKNOWN = -1;

    /**
     * Static state shared by all update paths and read on the GL thread when a notification runs.
     */
    static int networkState = NETWORK_STATE_UNKNOWN;



    /**
     * Setting up monitoring on the first call dereferences the activity returned by
     * Cocos2dxHelper.getActivity().
     */
    public static NetworkMonitor getInstance() {
        if( instance == null ) {
            synchronized( NetworkMonitor.class ) {
                if( instance == null ) {
                    instance = new NetworkMonitor();
                    instance.queryNetworkState();
                }
            }
        }
        return instance;
    }


    public static int getNetworkState() {
        return networkState;
    }

    private void queryNetworkState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            connectivityManager = (ConnectivityManager) Cocos2dxHelper.getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Same first-update rule as updateNetworkState: leaving UNKNOWN stores the
                    // state without notifying.
                    boolean isNetworkStateChanged = networkState != NETWORK_STATE_UNKNOWN;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The state is chosen by whether the active network is metered, not by its
                        // transport type: a metered network counts as mobile (2) and an unmetered
                        // one as wifi (1).
                        networkState = connectivityManager.isActiveNetworkMetered()?NETWORK_STATE_MOBILE:NETWORK_STATE_WIFI;
                    }
                    if (isNetworkStateChanged) {
                        notifyNetworkState();
                    }
                    Log.d("NetworkService", "networkState = " + networkState);
                    Log.d("NetworkService", "注册，网络可用");
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // A loss always stores 0, and it is reported unless the state was still
                    // unknown.
                    boolean isNetworkStateChanged = networkState != NETWORK_STATE_UNKNOWN;
                    networkState = NETWORK_STATE_NONE;
                    if (isNetworkStateChanged) {
                        notifyNetworkState();
                    }
                    Log.d("NetworkService", "注册，网络不可用");
                }
            };

            // Registered here, which is why registerListener does nothing on these API levels.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }else {

            // Only created here. It receives broadcasts only after registerListener has registered
            // it.
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        updateNetworkState();
                        Log.d("NetworkService", "网络状态发生变化");
                    }
                }
            };
        }
    }


    /**
     * Polls the active network synchronously, stores the result in the shared state and returns
     * it, without notifying native code.
     */
    public static int queryNetworkState2() {
        ConnectivityManager connManager =(ConnectivityManager)Cocos2dxHelper.getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null  )
        {
            networkState = NETWORK_STATE_NONE;
            return NETWORK_STATE_NONE;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            int netWorkType = networkInfo.getType();
            if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                networkState = NETWORK_STATE_WIFI;
            }else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                networkState = NETWORK_STATE_MOBILE;
            }else{
                // other connection types are reported like wifi
                networkState = NETWORK_STATE_WIFI;
            }
            return networkState;
        } else {
            networkState = NETWORK_STATE_NONE;
            return NETWORK_STATE_NONE;
        }
    }


    /**
     * The posted task reads networkState when it runs on the GL thread, so several tasks queued
     * together all report the latest value. A NullPointerException thrown while posting is
     * ignored, and no notification is sent in that case.
     */
    public static void notifyNetworkState() {
        try {
            Cocos2dxHelper.runOnGLThread(() -> {
                int state = networkState;
                if (state == NETWORK_STATE_NONE ){
                    MHJNICallHelper.nativeOnNetworkOFF();
                    Log.d("NetworkService", "nativeOnNetworkOFF");
                }else{
                    MHJNICallHelper.nativeOnNetworkON(state);
                    Log.d("NetworkService", "nativeOnNetworkOn");
                }
            });
        }
        catch (NullPointerException ignored) {}
    }


    /**
     * On API 24 and above any failure is logged. Below that the receiver must already be
     * registered through registerListener, because Android's unregisterReceiver throws for a
     * receiver it does not hold.
     */
    public void unregisterListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // 取消关注所有网络状态变化
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                Log.e("NetworkService", e.toString());
            }

        } else {
            Cocos2dxHelper.getActivity().getApplicationContext().unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Call after getInstance, which creates connectivityReceiver below API 24.
     */
    public void registerListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the network callback is already registered in queryNetworkState()
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            Cocos2dxHelper.getActivity().getApplicationContext().registerReceiver(connectivityReceiver, filter);

        }
    }
}
