/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: the error of a sign-in or a request.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
