/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: the answer to a request and its error, null when there is none.
 */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
