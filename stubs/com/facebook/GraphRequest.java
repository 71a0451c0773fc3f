/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: a Graph request; the me-request answers with the current profile's id and
 * name.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    void run() {
        Profile profile = Profile.c();
        if (AccessToken.g() == null || profile == null) {
            callback.onCompleted(null, new GraphResponse(new FacebookException("An active access token must be used")));
            return;
        }
        try {
            JSONObject me = new JSONObject().put("id", profile.getId()).put("name", profile.d());
            callback.onCompleted(me, new GraphResponse(null));
        } catch (JSONException e) {
            callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
        }
    }
}
