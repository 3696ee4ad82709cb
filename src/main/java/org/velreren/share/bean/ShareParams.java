/*
 * Is built once through Builder and read back through getters. The built object keeps the Builder
 * itself rather than copying its fields, so later calls on that Builder change what an already
 * built instance returns. Unless set, the share type is webpage and the platforms are wechat,
 * wechat_pyq, qq, qqzone and copylink in that order; listeners are null.
 */
package org.velreren.share.bean;

/**
 * What to share (title, texts per platform, picture, link, type "webpage", "image", "gif" or
 * "text"), on which platforms in which order, and who hears of the item tapped, the outcome and the
 * panel's closing.
 */
public class ShareParams {

    /**
     * Called with the platform the outcome belongs to, alongside the result code.
     */
    public interface IOnShareResultListener {
        /** resultCode is "success", "cancel" or "failed" */
        void onShareResult(String resultCode, String platform);
    }

    public interface IOnDismissListener {
        void onDismiss();
    }

    /**
     * Receives the platform text of the item that was tapped.
     */
    public interface IOnShareItemClickListener {
        void onShareItemClick(String platformText);
    }

    /**
     * The shared Builder, read field by field by every getter.
     */
    private final Builder b;

    private ShareParams(Builder builder) {
        b = builder;
    }

    public String getTitle() {
        return b.title;
    }

    /** the text for a platform: its own text when given, else the description */
    public String getDescription(String platform) {
        String own = null;
        // Only five platform keys have their own text. For wechat_pyq that text is the
        // weChatPYQTitle value, not a description field. For copylink or any unlisted platform,
        // own stays null.
        if ("qq".equals(platform)) own = b.qqDes;
        else if ("qqzone".equals(platform)) own = b.qqZoneDes;
        else if ("wechat".equals(platform)) own = b.weChatDes;
        else if ("wechat_pyq".equals(platform)) own = b.weChatPYQTitle;
        else if ("sina".equals(platform)) own = b.sinaDes;
        // An empty own text counts as missing. For example, qqDes "" with description "Watch now"
        // makes getDescription("qq") return "Watch now".
        return own == null || own.isEmpty() ? b.description : own;
    }

    public String getImgUrl() {
        return b.imgUrl;
    }

    public String getUrl() {
        return b.url;
    }

    public String getShareType() {
        return b.shareType;
    }

    /**
     * Returns the Builder's array itself, so writing into it changes the order for every holder.
     */
    public String[] getPlatforms() {
        return b.platforms;
    }

    public IOnShareResultListener getShareResultListener() {
        return b.resultListener;
    }

    public IOnDismissListener getDismissListener() {
        return b.dismissListener;
    }

    public IOnShareItemClickListener getShareItemClickListener() {
        return b.itemClickListener;
    }

    public static class Builder {
        private String title;
        private String description;
        private String qqDes;
        private String qqZoneDes;
        private String weChatDes;
        private String weChatPYQTitle;
        private String sinaDes;
        private String imgUrl;
        private String url;
        private String shareType = "webpage";
        /**
         * Used as is when orderPlatfroms is never called.
         */
        private String[] platforms = {"wechat", "wechat_pyq", "qq", "qqzone", "copylink"};
        private IOnShareResultListener resultListener;
        private IOnDismissListener dismissListener;
        private IOnShareItemClickListener itemClickListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder qqDes(String qqDes) {
            this.qqDes = qqDes;
            return this;
        }

        public Builder qqZoneDes(String qqZoneDes) {
            this.qqZoneDes = qqZoneDes;
            return this;
        }

        public Builder weChatDes(String weChatDes) {
            this.weChatDes = weChatDes;
            return this;
        }

        public Builder weChatPYQTitle(String weChatPYQTitle) {
            this.weChatPYQTitle = weChatPYQTitle;
            return this;
        }

        public Builder sinaDes(String sinaDes) {
            this.sinaDes = sinaDes;
            return this;
        }

        public Builder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder shareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        /**
         * Replaces the whole list and its order; the array passed in is kept, not copied.
         */
        public Builder orderPlatfroms(String[] platforms) {
            this.platforms = platforms;
            return this;
        }

        public Builder shareResultListener(IOnShareResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        public Builder dismissListener(IOnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder shareItemClickListener(IOnShareItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Performs no checks, so title, url, imgUrl and the texts may all stay null.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
