/*
 * Adapts the generic HttpRequest2 API onto the org.velreren.net Request engine. Each call first
 * converts the request, including its method, body, parser and DNS policy, into a Request. execute
 * runs it synchronously and turns the Response back into an HttpResponse, while sendRequest runs
 * it asynchronously through a wrapped listener. The request's tag is the shared state: sendRequest
 * stores the Request there so cancel can reach it. execute and the plain callback then replace the
 * tag with the request's follow-up info.
 */
package org.velreren.baseline.adapter;

import com.velreren.net.request.DnsPolicy;
import com.velreren.net.request.HeaderResponseListener;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpResponse;
import com.velreren.net.request.RequestBody2;
import com.velreren.net.request.RequestExecutor;
import com.velreren.net.request.ResponseListener;
import com.velreren.net.request.ResponseParser;
import com.velreren.net.dns.convert.BaseResponseConverter;
import com.velreren.network.api.postfile.PostFileBody;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.convert.BaseOptimizeResponseConvert;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.entity.FormBody;
import org.velreren.net.entity.IBody;
import org.velreren.net.entity.JsonBody;
import org.velreren.net.entity.StringBody;
import org.velreren.net.exception.HttpException;
import org.velreren.net.httpengine.AbsDnsAddressListPolicy;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.postfile.MultipartBody;

public class QYNetworkOperator implements RequestExecutor {

    @Override
    public <T> HttpResponse<T> execute(HttpRequest2<T> httpRequest) {
        Request<T> request = convertRequestInternal(httpRequest);
        Response<T> response = request.execute();
        // After a synchronous run the tag holds follow-up info rather than the Request.
        httpRequest.setTag(request.getFollowUpInfo());
        return convertResponseInternal(response);
    }

    @Override
    public <T> void sendRequest(HttpRequest2<T> httpRequest) {
        Request<T> request = convertRequestInternal(httpRequest);
        // The tag is set before sending so cancel can reach the in-flight Request.
        httpRequest.setTag(request);
        request.sendRequest(convertHttpCallback(httpRequest, request, httpRequest.getListener()));
    }

    @Override
    public <T> void cancel(HttpRequest2<T> httpRequest) {
        // Only a Request stored in the tag is cancelled; a tag of any other type is ignored.
        if (httpRequest.getTag() != null && httpRequest.getTag() instanceof Request) {
            ((Request) httpRequest.getTag()).cancel();
        }
    }

    /**
     * Body, parser and DNS policy go through converters that return null when their source is
     * null, so those builder fields can be null.
     */
    private <T> Request<T> convertRequestInternal(HttpRequest2<T> httpRequest) {
        Request.Builder<T> builder = new Request.Builder<T>()
            .url(httpRequest.getUrl())
            .method(convertMethod(httpRequest.getMethod()))
            .timeOut(httpRequest.getConnectTimeout(), httpRequest.getReadTimeout(), httpRequest.getWriteTimeout())
            .maxRetry(httpRequest.getMaxRetry())
            .setBody(convertBody(httpRequest.getBody()))
            .setParams(httpRequest.getParams())
            .setHeaders(httpRequest.getHeaders())
            .parser(convertParser(httpRequest.getParser()))
            .retryOnSslError(httpRequest.isRetryOnSslError())
            .setDnsPolicy(convertDnsPolicy(httpRequest.getDnsPolicy()))
        ;
        // The two flags map to one-way builder calls: disableAutoAddParams when params are off,
        // autoAddNetSecurityParams when security params are on.
        if (!httpRequest.isAutoAddParams()) {
            builder.disableAutoAddParams();
        }
        if (httpRequest.isAutoAddNetSecurityParams()) {
            builder.autoAddNetSecurityParams();
        }

        // The response class passed to build decides the Request's result type.
        return builder.build(httpRequest.getResponseClass());
    }
    
    /**
     * Headers come from the cache entry, so a response without a cache entry carries null headers.
     */
    private <T> HttpResponse<T> convertResponseInternal(Response<T> response) {
        return new HttpResponse.Builder<T>()
            .setBody(response.result)
            .setCode(response.statusCode)
            .setContentLength(response.contentLength)
            .setError(response.error)
            .setFinalUrl(response.finalUrl)
            .setHeaders(response.cacheEntry == null ? null :response.cacheEntry.multiHeaders)
            .build()
        ;
    }

    /**
     * Each of the five matched methods maps to the Request method of the same name; any other
     * value falls back to GET.
     */
    private Request.Method convertMethod(HttpRequest2.HttpMethod method) {
        switch (method) {
            case GET: {
                return Request.Method.GET;
            }
            case POST: {
                return Request.Method.POST;
            }
            case PUT: {
                return Request.Method.PUT;
            }
            case DELETE: {
                return Request.Method.DELETE;
            }
            case HEAD: {
                return Request.Method.HEAD;
            }
            default: {
                return Request.Method.GET;
            }
        }
    }

    /**
     * Returns null when there is no body or its payload is null. Otherwise the declared type must
     * match the payload class, for example JSON_BODY with a String or FORM_BODY with a Map; any
     * mismatch throws UnsupportedOperationException.
     */
    private IBody convertBody(RequestBody2 body) {
        IBody iBody = null;
        if (body != null && body.getBody() != null) {
            Object rowBody = body.getBody();
            RequestBody2.BodyType bodyType = body.getType();
            if (bodyType == RequestBody2.BodyType.STRING_BODY && rowBody instanceof String) {
                iBody = new StringBody((String)rowBody);
                convertContentTypeAndEncoding(body, iBody);
            } else if (bodyType == RequestBody2.BodyType.JSON_BODY && rowBody instanceof String){
                iBody = new JsonBody((String)rowBody);
                convertContentTypeAndEncoding(body, iBody);
            } else if (bodyType == RequestBody2.BodyType.FORM_BODY && rowBody instanceof Map) {
                iBody = new FormBody((Map)rowBody);
                convertContentTypeAndEncoding(body, iBody);
            } else if (bodyType == RequestBody2.BodyType.BYTE_ARRAY_BODY && rowBody instanceof byte[]){
                iBody = generateByteArrayBody((byte[]) rowBody);
                convertContentTypeAndEncoding(body, iBody);
            } else if (bodyType == RequestBody2.BodyType.POST_FILE_BODY && rowBody instanceof PostFileBody) {
                iBody = generateMultipartBody((PostFileBody) rowBody);
                convertContentTypeAndEncoding(body, iBody);
            } else {
                throw new UnsupportedOperationException("Unknown body");
            }
        }
        return iBody;
    }

    private void convertContentTypeAndEncoding(RequestBody2 body, IBody iBody) {
        // Overrides the body's own type only when the request declares a full content type that
        // differs. For example, content type application/json with charset GBK becomes
        // "application/json; charset=GBK", and the params encoding becomes GBK.
        if (body.getFullContentType() != null
            && !body.getFullContentType().equals(iBody.getContentType())) {
            iBody.setParamsEncoding(body.getCharset());
            iBody.setContentType(body.getContentType() + "; charset=" + body.getCharset());
        }
    }

    /**
     * Content type and encoding are fixed because both setters ignore their input, so
     * convertContentTypeAndEncoding cannot change this body.
     */
    private IBody generateByteArrayBody(final byte[] body) {
        return new IBody() {
            @Override
            public RequestBody create() {
                // The media type is always "application/x-www-form-urlencoded; charset=UTF-8".
                return RequestBody.create(MediaType.parse(getContentType()), body);
            }

            @Override
            public String getContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public void setContentType(String contentType) {}

            @Override
            public String getParamsEncoding() {
                return "UTF-8";
            }

            @Override
            public void setParamsEncoding(String paramsEncoding) {}
        };
    }

    /**
     * Files are added first, then plain params in the map's key order; a null file list or param
     * map is skipped.
     */
    private IBody generateMultipartBody(PostFileBody body) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        if (body.getFileInfos() != null) {
            for (PostFileBody.FileInfo fileInfo : body.getFileInfos()) {
                builder.addFileInfo(fileInfo.getFieldName(), fileInfo.getFilePath(), fileInfo.getContentType());
            }
        }
        if (body.getParams() != null) {
            for (String key : body.getParams().keySet()) {
                builder.addParams(key, body.getParams().get(key));
            }
        }

        return builder.build();
    }

    /**
     * Returns null when no listener is given. A HeaderResponseListener gets a callback that passes
     * the response headers along and leaves the tag alone. Any other listener gets a plain
     * callback that first swaps the tag to the follow-up info.
     */
    private <T> IHttpCallback<T> convertHttpCallback(final HttpRequest2 httpRequest, final Request request, final ResponseListener<T> networkCallback) {
        return networkCallback == null ? null
            : networkCallback instanceof HeaderResponseListener
            ? new MultiHeadersHttpCallback<T>() {
            @Override
            public void onResponse(T response, Map<String, List<String>> headers) {
                ((HeaderResponseListener) networkCallback).onResponseWithHeaders(response, headers);
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                networkCallback.onErrorResponse(httpException);
            }
        }
            : new IHttpCallback<T>() {
            @Override
            public void onResponse(T response) {
                // The tag is replaced before the listener runs, so the listener already sees the
                // follow-up info.
                httpRequest.setTag(request.getFollowUpInfo());
                networkCallback.onResponse(response);
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                httpRequest.setTag(request.getFollowUpInfo());
                networkCallback.onErrorResponse(httpException);
            }

        };
    }

    /**
     * A BaseResponseConverter gets an adapter with both URL-based and byte-based conversion, in
     * which any non-IO exception is wrapped in IOException. Other parsers only convert bytes, and
     * success means a non-null result.
     */
    private <T> IResponseConvert<T> convertParser(final ResponseParser<T> parser) {
        return parser == null ? null
            : parser instanceof BaseResponseConverter
            ? new BaseOptimizeResponseConvert<T>(){

            @Override
            public T convert(String url, String contentEncoding) throws IOException {
                try {
                    // Only this overload needs the BaseResponseConverter cast; the byte overload
                    // uses ResponseParser.parse.
                    return (T) ((BaseResponseConverter)parser).parse(url, contentEncoding);
                } catch (IOException e) {
                    // An IOException is rethrown as is so it is not wrapped a second time.
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }

            @Override
            public T convert(byte[] byteArray, String contentEncoding) throws IOException {
                try {
                    return parser.parse(byteArray, contentEncoding);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }
            : new IResponseConvert<T>() {
            @Override
            public T convert(byte[] byteArray, String contentEncoding) throws Exception {
                return parser.parse(byteArray, contentEncoding);
            }

            @Override
            public boolean isSuccessData(T data) {
                // A null parse result counts as failed data.
                return data != null;
            }
        };
    }

    private IDnsPolicy convertDnsPolicy(final DnsPolicy dnsPolicy) {
        // A null policy yields null; otherwise each host lookup returns whatever resolve gives for
        // that host name.
        return dnsPolicy == null ? null : new AbsDnsAddressListPolicy() {
            @Override
            public List<InetAddress> getIpAddressListByHostName(String hostName) {
                return dnsPolicy.resolve(hostName);
            }
        };
    }
}
