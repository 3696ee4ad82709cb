package com.iqiyi.basefinance.common.model;

/** What a plus page's help dialog shows (its text, under a tag), or the web page it opens. */
public class HelpDialogParams {
    public String content;
    public String tag;
    public boolean cancelable = true;
    public String url;
    /** whether the web page shows its menu */
    public boolean option = true;

    public static class Builder {
        private final HelpDialogParams params = new HelpDialogParams();

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setTag(String tag) {
            params.tag = tag;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setOption(boolean option) {
            params.option = option;
            return this;
        }

        public HelpDialogParams build() {
            return params;
        }
    }
}
