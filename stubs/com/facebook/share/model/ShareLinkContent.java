/* Stand-in for the Facebook SDK's ShareLinkContent: a link to share. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private Uri contentUrl;

    @Override
    public String toString() {
        return "link " + contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * Returns the builder's own object, unlike the SDK, which copies.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
