/*
 * Produces an OkHttp request body and exposes its content type and parameter encoding.
 */
package org.velreren.net.entity;

import okhttp3.RequestBody;

public interface IBody {
    RequestBody create();

    String getContentType();

    void setContentType(String contentType);

    String getParamsEncoding();

    void setParamsEncoding(String paramsEncoding);
}
