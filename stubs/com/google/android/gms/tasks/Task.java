/*
 * Stand-in for Play services' Task, which no registry here serves as a jar, under the names that
 * FirebaseHelper calls: a completed task, o() success, j() its exception, k() its result. Listeners
 * run on the main thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean o() {
        return exception == null;
    }

    public Exception j() {
        return exception;
    }

    public TResult k() {
        return result;
    }
}
