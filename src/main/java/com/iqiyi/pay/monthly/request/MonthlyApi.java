/*
 * Builds the POST requests of the management pages; each method returns a PayRequest that the
 * caller sends with a callback. Every request carries the user id and the auto-renew type, and the
 * user id is read from BaseInfoUtils when the request is built. Info, detail, cancel and
 * delete-pay-type also send the auth cookie under "P00001", while payTypes and cancelDialog do
 * not.
 */
package com.iqiyi.pay.monthly.request;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.pay.monthly.models.BindPayInfo;
import com.iqiyi.pay.monthly.models.CancelDialogModel;
import com.iqiyi.pay.monthly.models.DeleteResult;
import com.iqiyi.pay.monthly.models.MonthlyDetail;
import com.iqiyi.pay.monthly.models.MonthlyInfo;

/** Requests of the auto-renew management pages to the VIP server, for the signed-in user. */
public class MonthlyApi {

    /**
     * Every endpoint is this prefix plus an action name, so moving the service means changing only
     * this constant.
     */
    private static final String BASE = "https://vip.example/services/autorenew/";

    public static PayRequest<MonthlyInfo> getMonthlyInfoRequest(String autoRenewType) {
        // After the URL and the answer class, the arguments alternate parameter name and value.
        return PayRequest.post(BASE + "info.action", MonthlyInfo.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "vipType", autoRenewType);
    }

    public static PayRequest<MonthlyDetail> getMonthlyDetailRequest(String autoRenewType) {
        return PayRequest.post(BASE + "detail.action", MonthlyDetail.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "vipType", autoRenewType);
    }

    public static PayRequest<BindPayInfo> getBindPayTypesRequest(String autoRenewType) {
        return PayRequest.post(BASE + "payTypes.action", BindPayInfo.class, "uid", BaseInfoUtils.getUserId(),
                "vipType", autoRenewType);
    }

    public static PayRequest<CancelDialogModel> getCancelDialogRequest(String autoRenewType, String step) {
        return PayRequest.post(BASE + "cancelDialog.action", CancelDialogModel.class, "uid", BaseInfoUtils.getUserId(),
                "vipType", autoRenewType, "step", step);
    }

    /** Cancels the auto-renew; no is the cancel dialog that led to it. */
    public static PayRequest<DeleteResult> getCancelRequest(String autoRenewType, String no) {
        return PayRequest.post(BASE + "cancel.action", DeleteResult.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "vipType", autoRenewType, "no", no);
    }

    public static PayRequest<DeleteResult> getDeletePayTypeRequest(int payType, String autoRenewType) {
        // The int pay type is sent as its decimal text, so 3 becomes "3".
        return PayRequest.post(BASE + "deletePayType.action", DeleteResult.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "vipType", autoRenewType, "payType", String.valueOf(payType));
    }
}
