/*
 * Wraps the Play in-app review flow and forwards events and session logs to ReportingKt.
 * requestReview creates a ReviewManager for the current Cocos2dx activity and starts an
 * asynchronous request whose completion stores a ReviewInfo. launchReview can start the review
 * flow only after that request has succeeded, since it needs both fields set.
 */
package com.calmenex.utils;

import android.util.Log;

import com.calmenex.components.ReportingKt;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ReviewHelper {
    private static final String TAG = "ReviewHelper";

    private static ReviewHelper instance = null;

    public static ReviewHelper getInstance() {
        if (instance == null) {
            synchronized (ReviewHelper.class) {
                if (instance == null) {
                    instance = new ReviewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields are set through requestReviewInfo, the second only from its completion callback;
     * launchReview checks both.
     */
    private ReviewManager reviewManager;

    private ReviewInfo reviewInfo;

    /**
     * Method that requests the ReviewInfo object from the Google Play Store
     */
    private void requestReviewInfo() {
        // Failures while creating the manager or starting the request are logged, not rethrown, so
        // reviewInfo stays null and launchReview returns false.
        try {
            // create an instance of a reviewManager

            reviewManager = ReviewManagerFactory.create(Cocos2dxHelper.getActivity());

            // call to Play Store and return ReviewInfo object
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> onReviewInfoComplete(task));

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Runs when the request completes. If it succeeded, its result is stored; otherwise its
     * exception is logged and the previous reviewInfo is kept.
     */
    private void onReviewInfoComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
        } else {
            // There was some problem, continue regardless of the result.
            Exception ex = task.getException();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public void trackEvent(String eventName, String[] paramTitle, String[] paramstring) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < paramTitle.length; i++) {
            params.put(paramTitle[i], paramstring[i]);
        }
        ReportingKt.trackEvent(eventName, params);
    }

    public void requestReview() {
        requestReviewInfo();
    }

    /**
     * True means the flow was started, not that a review was shown; its outcome only reaches the
     * log.
     */
    public boolean launchReview() {
        if (reviewManager == null || reviewInfo == null)
            return false;

        try {
            reviewManager.launchReviewFlow(Cocos2dxHelper.getActivity(), reviewInfo).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.e(TAG, "success");
                } else {
                    // There was some problem, continue regardless of the result.
                    final Exception exception = task.getException();
                    Log.e(TAG, exception.getMessage(), exception);
                }
            });
            return true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
    }

    public void logSession(String userId) {
        ReportingKt.sendLog(userId);
    }
}
