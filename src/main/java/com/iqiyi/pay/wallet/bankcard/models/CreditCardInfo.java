/*
 * Holds the free-credit offer shown beside the bound cards. All five values are set once in the
 * constructor and exposed only through getters, so an instance never changes after it is built.
 */
package com.iqiyi.pay.wallet.bankcard.models;

/**
 * The free-credit card offer shown beside the bound cards.
 */
public class CreditCardInfo {
    private String code;
    private String title;
    private String content;
    private String backgroundUrl;
    private String iconUrl;

    /**
     * Takes the values in this order: code, title, content, background URL, icon URL. The
     * card-list parser fills them from the server's credit_card object.
     */
    public CreditCardInfo(String code, String title, String content, String backgroundUrl, String iconUrl) {
        this.code = code;
        this.title = title;
        this.content = content;
        this.backgroundUrl = backgroundUrl;
        this.iconUrl = iconUrl;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
