// Stand-in for the Facebook SDK's GraphRequest (com.facebook.android:facebook-core; the real Graph API is Facebook's
// servers). It answers from the signed-in account (see FacebookAccount) what the app asks of it: the user node
// "/{id}" with the requested fields (id, name, email) and "/{id}/picture" with redirect=false. Any other request,
// or one without the signed-in account's token, gets an error. The callback runs on the calling thread.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = execute();
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        FacebookAccount account = accessToken.account;
        try {
            if (httpMethod == HttpMethod.GET && graphPath.equals("/" + account.id)) {
                JSONObject user = new JSONObject();
                String fields = parameters.getString("fields", "id,name");
                for (String field : fields.split(",")) {
                    String value = field.equals("id") ? account.id : field.equals("name") ? account.name
                            : field.equals("email") && accessToken.getPermissions().contains("email") ? account.email : null;
                    if (value != null) {
                        user.put(field, value);
                    }
                }
                return new GraphResponse(user, null);
            }
            if (httpMethod == HttpMethod.GET && graphPath.equals("/" + account.id + "/picture")
                    && !parameters.getBoolean("redirect", true)) {
                JSONObject data = new JSONObject();
                data.put("url", account.pictureUrl == null ? "" : account.pictureUrl);
                data.put("is_silhouette", account.pictureUrl == null);
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(null, "Unsupported request: " + httpMethod + " " + graphPath);
    }
}
