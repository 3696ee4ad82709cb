package com.iqiyi.basepay.api.web;

/**
 * What the host's web view opens: a url and an optional title.
 */
public class WebParams {
    public String url;
    public String title;

    public static class Builder {
        private final WebParams params = new WebParams();

        public Builder url(String url) {
            params.url = url;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }

        public WebParams build() {
            return params;
        }
    }
}
