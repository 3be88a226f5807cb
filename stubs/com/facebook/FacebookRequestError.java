/* Stand-in for the Facebook SDK's FacebookRequestError: why a graph request failed. */
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Only the message in this stub, where the SDK's toString also lists the HTTP status,
        // error code and error type.
        return errorMessage;
    }
}
