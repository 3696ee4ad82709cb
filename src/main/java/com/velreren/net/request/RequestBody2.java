/*
 * Carries a request payload with its content type, charset and body kind, and builds the
 * Content-Type value from them.
 */
package com.velreren.net.request;

import android.text.TextUtils;

public class RequestBody2<T> {

    T body;

    String contentType;

    String charset;

    BodyType type;

    public RequestBody2(T body, String contentType, BodyType type) {
        // The charset defaults to UTF-8.
        this(body, contentType, "UTF-8", type);
    }

    public RequestBody2(T body, String contentType, String charset,
                        BodyType type) {
        this.body = body;
        this.contentType = contentType;
        this.charset = charset;
        this.type = type;
    }

    public T getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCharset() {
        return charset;
    }

    public BodyType getType() {
        return type;
    }

    /**
     * Returns null without a content type, the bare type without a charset, and otherwise for
     * example "application/json; charset=UTF-8".
     */
    public String getFullContentType() {
        if (TextUtils.isEmpty(contentType)) {
            return null;
        } else {
            if (TextUtils.isEmpty(charset)) {
                return contentType;
            }
            return contentType + "; charset=" + charset;
        }
    }

    public enum BodyType {
        STRING_BODY, JSON_BODY, BYTE_ARRAY_BODY, FORM_BODY, POST_FILE_BODY
    }
}
