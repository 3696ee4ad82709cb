/*
 * Builds the plus home page requests. Each public method names a page and its answer type, and
 * home appends the page name to PLUS and adds the user's authcookie, uid and the given v_fc. The
 * request comes back wrapped in Call, so callers use ApiCallback instead of the pay library's
 * IHttpCallback.
 */
package com.iqiyi.pay.plus.request;

import com.iqiyi.basefinance.net.callback.ApiCallback;
import com.iqiyi.basefinance.net.exception.ApiError;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.plus.model.InterestCenterData;
import com.iqiyi.pay.plus.model.PlusHomeInfo;
import com.iqiyi.pay.plus.model.ProfitData;

/** The plus home pages' requests to the wallet server, for the signed-in user and the entry channel (v_fc). */
public class InterestApi {
    /**
     * The page name is appended directly to this base, so the base must end with "/".
     */
    private static final String PLUS = "https://pay.example/plus/";

    public static Call<PlusHomeInfo> requestPlusHomeInfo(String fcCode) {
        return home("home", PlusHomeInfo.class, fcCode);
    }

    public static Call<InterestCenterData> fetchInterestInfo(String fcCode) {
        return home("interest", InterestCenterData.class, fcCode);
    }

    public static Call<ProfitData> requestProfitHomeInfo(String fcCode) {
        return home("profit", ProfitData.class, fcCode);
    }

    private static <T> Call<T> home(String page, Class<T> type, String fcCode) {
        // PayRequest.post takes the parameters as a flat key, value list: authcookie, uid and
        // v_fc, in that order.
        return new Call<>(PayRequest.post(PLUS + page, type, "authcookie", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "v_fc", fcCode));
    }

    /** A request that answers an ApiCallback. */
    public static class Call<T> {
        private final PayRequest<T> request;

        /**
         * Package-private, so Calls are built only within this request package.
         */
        Call(PayRequest<T> request) {
            this.request = request;
        }

        /**
         * Each call sends the request again. A PayHttpException reaches the callback wrapped in an
         * ApiError, and the decoded body is passed to onSuccess unchecked.
         */
        public void enqueue(final ApiCallback<T> callback) {
            request.sendRequest(new IHttpCallback<T>() {
                @Override
                public void onResponse(T data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onErrorResponse(PayHttpException e) {
                    callback.onFailure(new ApiError(e));
                }
            });
        }
    }
}
