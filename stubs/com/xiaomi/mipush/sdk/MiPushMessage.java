package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK (vendor host, not served): one delivered message.
 */
public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
