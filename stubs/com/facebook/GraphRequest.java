/*
 * Stand-in for the Facebook SDK's GraphRequest. No server is reached: requests answer from the
 * in-memory graph (path to object), which a test's own call fills. With no access token, or no
 * object at the path, the answer is an error; DELETE removes the object. Answers come on the main
 * looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public static final Map<String, JSONObject> graph = new HashMap<>();

    final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;
    private HttpMethod httpMethod = HttpMethod.GET;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", response -> {
            JSONObject object = response.getJSONObject();
            callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Returns nothing in this stub, where the Facebook SDK returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        Log.d("FacebookGraph", httpMethod + " " + graphPath);
        JSONObject object = graph.get(graphPath);
        if (accessToken == null || object == null) {
            String why = accessToken == null ? "no access token" : "no object at " + graphPath;
            return new GraphResponse(this, null, new FacebookRequestError(why));
        }
        // Any method other than DELETE, POST included, only reads the stored object here, where
        // the Graph API would create or update on POST.
        if (httpMethod == HttpMethod.DELETE) {
            graph.remove(graphPath);
        }
        return new GraphResponse(this, object, null);
    }
}
