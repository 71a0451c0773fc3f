/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). onCreate makes it
 * the helper's current activity and creates the GL view stand-in, as the engine's does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        new Cocos2dxGLSurfaceView();
        Log.i("Cocos2dxActivity", "engine up");
    }

    public static Context getContext() {
        return sContext;
    }
}
