/*
 * Stand-in for Play Core's in-app review, which no registry here serves as a jar: the token of
 * one review request.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
