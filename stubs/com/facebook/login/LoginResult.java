/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: the result of a successful sign-in.
 */
package com.facebook.login;

public class LoginResult {
    LoginResult() {
    }
}
