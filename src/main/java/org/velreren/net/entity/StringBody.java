package org.velreren.net.entity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A text body, plain text in UTF-8 unless told otherwise. */
public class StringBody implements IBody {

    protected String content;
    protected String contentType = "text/plain; charset=";
    protected String paramsEncoding = "UTF-8";

    public StringBody(String content) {
        this.content = content;
    }

    @Override
    public RequestBody create() {
        return RequestBody.create(MediaType.parse(getContentType()), content);
    }

    /** A content type ending in "charset=" gets the encoding appended. */
    @Override
    public String getContentType() {
        return contentType.endsWith("charset=") ? contentType + paramsEncoding : contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getParamsEncoding() {
        return paramsEncoding;
    }

    @Override
    public void setParamsEncoding(String paramsEncoding) {
        this.paramsEncoding = paramsEncoding;
    }
}
