/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), with the members that
 * FacebookHelper calls: the signed-in user's access token, the current one, its text and the user
 * id.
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

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
