/*
 * Holds the Application in a weak reference. getApplication fills it from the current Cocos2d-x
 * activity when nothing has been set, and returns null if there is no activity or the Application
 * was collected.
 */
package com.calmenex.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ApplicationHolder {
    public static Application getApplication() {
        if( null == applicationRef ) {
            if( null != Cocos2dxHelper.getActivity() ) {
                setApplication( Cocos2dxHelper.getActivity().getApplication() );
            }
        }
        return applicationRef != null ? applicationRef.get() : null;
    }

    public static void setApplication(Application application) {
        applicationRef = new WeakReference<>(application);
        // The argument is dereferenced here, so passing null throws.
        application.getPackageName();
    }

    private static WeakReference<Application> applicationRef;
}
