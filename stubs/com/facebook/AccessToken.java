/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: the signed-in user's access token; g() the current one, q() its text, r()
 * the user id.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken g() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String q() {
        return token;
    }

    public String r() {
        return userId;
    }
}
