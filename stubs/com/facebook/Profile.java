/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), with the members that
 * FacebookHelper calls: the signed-in user's profile, the current one and its name.
 */
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }

    String getId() {
        return id;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return new Uri.Builder().scheme("https").authority("graph.facebook.com")
                .appendPath(id).appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
