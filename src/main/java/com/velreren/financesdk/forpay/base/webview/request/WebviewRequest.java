/*
 * An immutable value that can only be built through its Builder, whose url and title calls chain
 * in any order before build().
 */
package com.velreren.financesdk.forpay.base.webview.request;

/**
 * A page the SDK asks the host to open (PayBaseInfo.openWebview).
 */
public class WebviewRequest {
    private final String url;
    private final String title;

    /**
     * The builder's current values are copied here, so changing the builder afterwards doesn't
     * alter a request that is already built.
     */
    private WebviewRequest(Builder builder) {
        url = builder.url;
        title = builder.title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        /**
         * Left null when never set; build() does no checks.
         */
        private String url;
        private String title;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public WebviewRequest build() {
            return new WebviewRequest(this);
        }
    }
}
