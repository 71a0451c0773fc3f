/*
 * Stand-in for Play Core's Task, which no registry here serves as a jar, with the members that
 * ReviewHelper calls: a task completed with a result and no exception. Listeners run on the main
 * thread.
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT result;

    private Task(ResultT result) {
        this.result = result;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result);
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public ResultT getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }
}
