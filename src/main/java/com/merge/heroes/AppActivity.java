/*
 * The game's activity: on top of the engine's, it creates the Android-side parts and joins them.
 * The Facebook CallbackManager receives the activity results; billing has no Lifecycle to follow
 * here, so create and destroy are called from onCreate and onDestroy.
 */
package com.merge.heroes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calmenex.billing.BillingClientLifecycle;
import com.calmenex.components.ReportingKt;
import com.calmenex.utils.AdjustManager;
import com.calmenex.utils.DeviceInfo;
import com.calmenex.utils.FirebaseHelper;
import com.calmenex.utils.NetworkMonitor;
import com.calmenex.utils.RewardedAdManager;
import com.facebook.CallbackManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private final CallbackManager callbackManager = new CallbackManager();
    private BillingClientLifecycle billingClientLifecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The components SDK keeps the context that the device info reads, so it comes first.
        ReportingKt.runWithContext(this, () -> AdjustManager.getInstance().initUserId());
        DeviceInfo.init();
        NetworkMonitor.getInstance().registerListener();
        Log.i("AppActivity", "network monitor registered, state " + NetworkMonitor.getNetworkState());
        AdjustManager.getInstance().init(getApplication());
        FirebaseHelper.getInstance().initAnalytics(this);
        FirebaseHelper.getInstance().fetchFcmToken();
        billingClientLifecycle = BillingClientLifecycle.getInstance(getApplication());
        billingClientLifecycle.setActivity(this);
        billingClientLifecycle.create();
        RewardedAdManager.getInstance().initSdk();
    }

    @Override
    protected void onDestroy() {
        billingClientLifecycle.destroy();
        NetworkMonitor.getInstance().unregisterListener();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
