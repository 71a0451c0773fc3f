/*
 * Stand-in for the Cocos2d-x engine's GL view: there is no renderer, and the main looper serves as
 * the GL thread, running queued events in order.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView {
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private final Handler glThread = new Handler(Looper.getMainLooper());

    Cocos2dxGLSurfaceView() {
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public void queueEvent(Runnable r) {
        glThread.post(r);
    }
}
