/*
 * Stand-in for Play services' task listener, which no registry here serves as a jar.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
