/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: a batch of requests; executeAsync runs them and answers on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestBatch {
    private final GraphRequest[] requests;

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    /** The requests answer at once, well within any timeout. */
    public void setTimeout(int timeoutInMilliseconds) {
    }

    public void executeAsync() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (GraphRequest request : requests) {
            mainHandler.post(request::run);
        }
    }
}
