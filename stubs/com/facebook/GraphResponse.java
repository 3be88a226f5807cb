/* Stand-in for the Facebook SDK's GraphResponse: an object from the in-memory graph, or an error. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final GraphRequest request;
    private final JSONObject object;
    private final FacebookRequestError error;

    /**
     * Only NEXT here; the SDK's enum also has PREVIOUS.
     */
    public enum PagingDirection {
        NEXT
    }

    GraphResponse(GraphRequest request, JSONObject object, FacebookRequestError error) {
        this.request = request;
        this.object = object;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    /** The request for the path in the object's paging.next, or null when there is none. */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        JSONObject paging = object == null ? null : object.optJSONObject("paging");
        String next = paging == null ? null : paging.optString("next", null);
        return next == null ? null : new GraphRequest(request.accessToken, next, null);
    }
}
