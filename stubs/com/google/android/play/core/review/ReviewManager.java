/*
 * Stand-in for Play's in-app review (a Play Store service, not rebuilt here), with the members that
 * ReviewHelper calls: requestReviewFlow gives the review info, launchReviewFlow runs the flow,
 * which here is one log line under the tag "ReviewManager".
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.succeeded(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched for " + activity.getPackageName());
        return Task.succeeded(null);
    }
}
