/* Stand-in for the Facebook SDK's SharePhotoContent: images to share. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    @Override
    public String toString() {
        return "photos " + photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        /**
         * Later addPhoto calls still grow what this returns; the SDK copies.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
