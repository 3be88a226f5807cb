/* Stand-in for the Facebook SDK's SharePhoto: one image to share. */
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {
    private Uri imageUrl;

    @Override
    public String toString() {
        return String.valueOf(imageUrl);
    }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        /**
         * Returns the builder's own object; the SDK's build copies.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
