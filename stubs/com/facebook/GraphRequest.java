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

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The me-request always answers with the id and the name. */
    public void setParameters(Bundle parameters) {
    }

    void run() {
        Profile profile = Profile.getCurrentProfile();
        if (AccessToken.getCurrentAccessToken() == null || profile == null) {
            callback.onCompleted(null, new GraphResponse(new FacebookException("An active access token must be used")));
            return;
        }
        try {
            JSONObject me = new JSONObject().put("id", profile.getId()).put("name", profile.getName());
            callback.onCompleted(me, new GraphResponse(null));
        } catch (JSONException e) {
            callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
        }
    }
}
