/*
 * Stand-in for Play services' task listener: that library comes only as an AAR, which the main
 * compile here cannot take.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
