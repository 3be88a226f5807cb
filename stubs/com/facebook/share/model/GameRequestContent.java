/* Stand-in for the Facebook SDK's GameRequestContent: a game request to send. */
package com.facebook.share.model;

public final class GameRequestContent {
    private String message;
    private String title;
    private String data;
    private Filters filters;

    public enum Filters {
        APP_NON_USERS
    }

    @Override
    public String toString() {
        return "request title=" + title + " message=" + message + " data=" + data + " filters=" + filters;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setData(String data) {
            content.data = data;
            return this;
        }

        public Builder setFilters(Filters filters) {
            content.filters = filters;
            return this;
        }

        /**
         * Hands out the builder's own object, which later setters still change, unlike the SDK's
         * new copy.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
