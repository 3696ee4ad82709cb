package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;

/**
 * Vplay相关请求接口
 */
public interface IVPlay {
    /**
     * 请求vplay结构
     *
     * @param context  上下文对象
     * @param param    请求参数，{@link VPlayParam}，注意albumId、tvId、H5Url不能同时为空
     * @param callback 请求完成回调，{@link IVPlayCallback}
     */
    void requestVPlay(Context context, VPlayParam param, IVPlayCallback callback);

    /**
     * 取消当前正在发送的vplay请求
     */
    void cancel();

    /**
     * Vplay请求回调
     */
    interface IVPlayCallback {
        /**
         * 请求成功回调
         *
         * @param response 返回结果对象
         */
        void onSuccess(VPlayResponse response);

        /**
         * 请求失败回调
         *
         * @param httpCode http code
         * @param response 失败信息
         */
        void onFail(int httpCode, Object response);
    }
}
