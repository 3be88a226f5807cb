/* Stand-in for the Facebook SDK's Sharer. */
package com.facebook.share;

public interface Sharer {
    /**
     * Has no post id, unlike the SDK.
     */
    final class Result {
    }
}
