/*
 * Stand-in for the Facebook SDK's access token (a sign-in service). The current token is held in
 * memory only.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getGraphDomain() {
        return "facebook";
    }

    /**
     * Always false in this stub, where the Facebook SDK compares the token's expiry date with the
     * current time.
     */
    public boolean isExpired() {
        return false;
    }
}
