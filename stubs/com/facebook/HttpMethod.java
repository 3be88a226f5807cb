/* Stand-in for the Facebook SDK's HttpMethod. */
package com.facebook;

/**
 * The SDK also has POST.
 */
public enum HttpMethod {
    GET,
    DELETE
}
